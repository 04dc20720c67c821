/*
 * Covers an alliance's recommended-goods screen from the owner's side and from a member's side.
 * The recommended helper opens the alliance page, taps its recommended-goods button and returns
 * the started LmRecommGoodsActivity once it has settled. In the first test the owner starts from
 * an empty list and picks two goods in SelectGoodsActivity, whose result is handed back to the
 * goods screen by hand. The owner then deletes one good and is refused deleting the last. In the
 * second test an approved member's shop puts one good on sale, then fills and submits the
 * application dialog offered for a supplier that takes only accepted distributors.
 */
package com.dorvonor.shop.find;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.R;
import com.dorvonor.shop.goods.GoodsSteps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An alliance's recommended goods, and putting others' goods on sale. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AllianceGoodsTest {

    @Rule
    public AppRule app = new FindRule();

    /** The recommended goods, opened from the alliance page. */
    private LmRecommGoodsActivity recommended(int allianceId) {
        AlianceDetailFragment detail = AllianceTest.open(allianceId);
        detail.recommGoodsBtn.performClick();
        LmRecommGoodsActivity goods = Screens.next(detail.getActivity(), LmRecommGoodsActivity.class);
        AppRule.settle();
        return goods;
    }

    @Test
    public void theOwnerPicksAndDropsRecommendedGoods() {
        Screens.merchant(app, "13913000005", null);
        LmRecommGoodsActivity goods = recommended(13005);
        assertEquals(View.VISIBLE, goods.emptyView.getVisibility());
        assertEquals(View.VISIBLE, goods.addBtn.getVisibility());
        goods.addBtn.performClick();
        SelectGoodsActivity select = Screens.next(goods, SelectGoodsActivity.class);
        Screens.idle(300);
        SelectGoodsFragment own = select.listFragments.get(0);
        AppRule.waitFor(() -> own.lists.size() >= 2);
        Screens.idle(100);
        Screens.row(own.recyclerView, "招牌红烧肉套餐").performClick();
        Screens.row(own.recyclerView, "手工水饺").performClick();
        select.addGoodsBtn.performClick();
        // Robolectric does not deliver an activity result by itself. The selection screen's
        // request intent, result code and result intent are passed to receiveResult, which runs
        // the goods screen's result handling.
        shadowOf(goods).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // The stored id list is checked before the screen's list, so a failure shows whether the
        // save or the reload fell short.
        AppRule.waitFor(() -> ((List<?>) app.api().find("alliance", 13005).get("rec_goods_id_arr")).size() == 2);
        AppRule.waitFor(() -> goods.selectLists.size() == 2);
        Screens.idle(100);
        String shown = Screens.texts(goods.recyclerView);
        // The price text shows that rows carry the sale price. The message argument prints all
        // shown text if the check fails.
        assertTrue(shown, shown.contains("招牌红烧肉套餐") && shown.contains("手工水饺") && shown.contains("售价￥48.00"));

        Screens.row(goods.recyclerView, "手工水饺").findViewById(R.id.deleteBtn).performClick();
        // After one of the two is removed, the stored list holds just the id of the good that is
        // left.
        AppRule.waitFor(() -> app.api().find("alliance", 13005).get("rec_goods_id_arr").toString().equals("[13003]"));
        AppRule.waitFor(() -> goods.selectLists.size() == 1);
        Screens.idle(100);
        Screens.row(goods.recyclerView, "招牌红烧肉套餐").findViewById(R.id.deleteBtn).performClick();
        // With one good left the delete is refused: a toast appears and the stored list stays a
        // single Long id.
        assertEquals("请至少保留一个商品", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(13003L), app.api().find("alliance", 13005).get("rec_goods_id_arr"));
    }

    @Test
    public void aMemberPutsRecommendedGoodsOnSaleOrAsksToDistributeThem() {
        Map<String, Object> wang = Screens.merchant(app, "13913000002", null);
        // Only an authenticated shop may put others' goods on sale: the platform has approved it.
        GoodsSteps.platformApproves(app.api(), ((Number) wang.get("shop_id")).intValue());
        LmRecommGoodsActivity goods = recommended(13001);
        AppRule.waitFor(() -> goods.selectLists.size() == 2);
        Screens.idle(100);
        // A member sees neither the add button nor any row's delete button.
        assertEquals(View.GONE, goods.addBtn.getVisibility());
        View shirt = Screens.row(goods.recyclerView, "纯棉T恤");
        assertEquals(View.GONE, shirt.findViewById(R.id.deleteBtn).getVisibility());
        TextView onSale = shirt.findViewById(R.id.fxBtn);
        assertEquals("立即上架", onSale.getText().toString());
        onSale.performClick();
        // The button's label changes once the request returns. The fx_goods record with status 1
        // then confirms the listing was stored for this shop.
        AppRule.waitFor(() -> "已上架".equals(onSale.getText().toString()));
        assertEquals(1, app.api().where("fx_goods", "shop_id", wang.get("shop_id"), "goods_id", 13001, "status", 1).size());

        // This supplier takes only distributors it accepted: the app offers to apply.
        Screens.row(goods.recyclerView, "实木收纳盒").findViewById(R.id.fxBtn).performClick();
        // The wait looks for confimBtn, so it ends only when the application dialog is showing,
        // not merely any dialog.
        AppRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confimBtn) != null);
        Dialog apply = ShadowDialog.getLatestDialog();
        ((EditText) apply.findViewById(R.id.nameText)).setText("王芳");
        ((EditText) apply.findViewById(R.id.phoneText)).setText("13913000002");
        Screens.toast("申请成功", () -> apply.findViewById(R.id.confimBtn).performClick());
        // The application is stored in fx_apply, keyed by the applying shop and by s_shop_id
        // 13004.
        assertEquals(1, app.api().where("fx_apply", "shop_id", wang.get("shop_id"), "s_shop_id", 13004).size());
    }
}
