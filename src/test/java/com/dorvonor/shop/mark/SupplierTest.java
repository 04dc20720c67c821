/*
 * Drives a supplier's page, ShopMarkInfoActivity, and the SetMarkActivity supplier settings. login
 * signs in, records shopId, marks the shop paid and opens the market tab; every test calls it
 * first. openSupplier opens the page by a deep link carrying shop_id and waits until the header
 * name and the goods list are filled. applyWith fills and confirms the latest dialog, and edit
 * does the same for a settings row's text dialog. Results are checked on screen, in toasts, and in
 * the fx_apply, fx_goods and shop tables of app.api(), where a test also changes the application
 * row's status before refreshing.
 */
package com.dorvonor.shop.mark;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.auth.ShopNewAuthActivity;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.find.nameCard.NameCardActivity;
import com.dorvonor.shop.goods.EditGoodsInfoActivity;
import com.dorvonor.shop.home.Screens;
import com.dorvonor.shop.home.SuperMarkFragment;
import com.dorvonor.shop.utils.JumpUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A supplier's page: apply, one-click distribution, qualifications, name card, mini program; and the supplier settings. */
@RunWith(RobolectricTestRunner.class)
public class SupplierTest {

    @Rule
    public AppRule app = new AppRule();

    int shopId;
    MainActivity main;

    void login(String mobile) {
        app.login(mobile);
        shopId = AppConfig.getLoginAccount().shop_id;
        app.api().markShopPaid(shopId);
        main = Screens.main(R.id.tab_mark);
    }

    ShopMarkInfoActivity openSupplier(int supplier) {
        // JumpUtils turns the res=user, page=supplyInfo link into a started page intent, which
        // AppRule.start then launches.
        JumpUtils.jump(main, Uri.parse("rrds://rrds.com?res=user&page=supplyInfo&shop_id=" + supplier));
        ShopMarkInfoActivity page = AppRule.start(ShopMarkInfoActivity.class, Screens.started(ShopMarkInfoActivity.class));
        // Both the header name and the goods list must be filled, since the tests read both
        // straight away.
        AppRule.waitFor(() -> !header(page, R.id.nameText).isEmpty() && !page.lists.isEmpty());
        return page;
    }

    static String header(ShopMarkInfoActivity page, int id) {
        return ((TextView) page.headView.findViewById(id)).getText().toString();
    }

    Dialog applyWith(String name, String phone) {
        // Takes the newest dialog, so the click that opens it must come before this call.
        Dialog apply = Screens.latestDialog();
        ((EditText) apply.findViewById(R.id.nameText)).setText(name);
        ((EditText) apply.findViewById(R.id.phoneText)).setText(phone);
        apply.findViewById(R.id.confimBtn).performClick();
        return apply;
    }

    @Test
    public void applyThenDistributeAllOfASuppliersGoods() {
        login("13970000004");
        ShopMarkInfoActivity page = openSupplier(7101);
        assertEquals("绿源农庄", header(page, R.id.nameText));
        assertEquals("4件商品", header(page, R.id.phoneText));
        assertEquals("申请分销", header(page, R.id.fxActionText));
        assertEquals(4, page.lists.size());

        page.headView.findViewById(R.id.fxActionText).performClick();
        // A seven-digit phone is refused with a toast. The dialog is then opened again for the
        // valid attempt.
        applyWith("刘青", "1397000");
        AppRule.waitFor(() -> ShadowToast.showedToast("手机号格式不正确"));
        page.headView.findViewById(R.id.fxActionText).performClick();
        applyWith("刘青", "13970000004");
        AppRule.waitFor(() -> header(page, R.id.fxActionText).equals("审核中"));
        Map<String, Object> application = app.api().where("fx_apply", "shop_id", shopId, "s_shop_id", 7101).get(0);
        assertEquals("刘青", application.get("name"));
        // The new application is stored with status 0 while it awaits review.
        assertEquals(0, ((Number) application.get("status")).intValue());

        // The supplier approves (in its own app): one click puts all its goods on sale here.
        application.put("status", 1);
        // The page picks up the changed status only on this refresh, so the test waits on the
        // header text.
        Screens.pullToRefresh(page.findViewById(R.id.referLayout));
        AppRule.waitFor(() -> header(page, R.id.fxActionText).equals("一键分销"));
        page.headView.findViewById(R.id.fxActionText).performClick();
        AppRule.waitFor(() -> ShadowToast.showedToast("一键分销成功"));
        // All four of the supplier's goods are distributed with status 1, matching the "4件商品"
        // header.
        assertEquals(4, app.api().where("fx_goods", "shop_id", shopId, "from_shop_id", 7101, "status", 1).size());
        for (GoodsInfo goods : page.lists) {
            assertEquals(1, goods.is_fx);
        }
        // Adapter position 0 holds headView, so position 1 is the first goods.
        View firstGoods = Screens.row(page.findViewById(R.id.recyclerView), 1);
        assertEquals("已上架", ((TextView) firstGoods.findViewById(R.id.upBtn)).getText().toString());

        // Its qualifications, and all its goods in the market list.
        page.headView.findViewById(R.id.zzBtn).performClick();
        ShopZzActivity papers = AppRule.start(ShopZzActivity.class, Screens.started(ShopZzActivity.class));
        // The qualification screen lists one child per image; this supplier has two.
        AppRule.waitFor(() -> ((LinearLayout) papers.findViewById(R.id.listLayout)).getChildCount() == 2);
        page.headView.findViewById(R.id.checkAllBtn).performClick();
        // "Check all" opens the market list filtered by this supplier's id.
        assertEquals(7101, Screens.started(ListMarkActivity.class).getIntExtra("extraShopId", 0));
    }

    @Test
    public void oneClickDistributionNeedsAnAuthenticatedShop() {
        login("13970000014");
        // A supplier that needs no review takes the application at once.
        ShopMarkInfoActivity page = openSupplier(7103);
        // Supplier 7103 takes the application with no review step, so one refresh is enough to
        // offer one-click distribution.
        page.headView.findViewById(R.id.fxActionText).performClick();
        applyWith("孙浩", "13970000014");
        AppRule.waitFor(() -> ShadowToast.showedToast("申请成功"));
        Screens.pullToRefresh(page.findViewById(R.id.referLayout));
        AppRule.waitFor(() -> header(page, R.id.fxActionText).equals("一键分销"));
        // The current dialog is kept so the wait can tell when the click has opened a new one.
        Dialog before = Screens.latestDialog();
        page.headView.findViewById(R.id.fxActionText).performClick();
        AppRule.waitFor(() -> Screens.latestDialog() != before);
        Screens.latestDialog().findViewById(R.id.dialogPositiveButton).performClick();
        assertNotNull(Screens.started(ShopNewAuthActivity.class));
        // Choosing the dialog's positive button goes to authentication, and no goods are
        // distributed.
        assertTrue(app.api().where("fx_goods", "shop_id", shopId).isEmpty());

        // A page opened with no shop closes.
        ShopMarkInfoActivity none = AppRule.start(ShopMarkInfoActivity.class, new Intent());
        // Without a shop id the page finishes at once and shows a toast.
        assertTrue(none.isFinishing());
        assertTrue(ShadowToast.showedToast("id error"));
    }

    @Test
    public void aSuppliersNameCardAndMiniProgram() {
        login("13970000004");
        // Each recorded entry is an array whose first element is the request sent to WeChat.
        List<Object[]> wechat = Screens.recordWeChat();
        JumpUtils.jump(main, Uri.parse("rrds://rrds.com?res=user&page=supplyInfo&shop_id=14001"));
        ShopMarkInfoActivity page = AppRule.start(ShopMarkInfoActivity.class, Screens.started(ShopMarkInfoActivity.class));
        // The name card fields are filled only once the page has loaded, hence the wait.
        AppRule.waitFor(() -> "林晓".equals(page.nameCardText.getText().toString()));
        assertEquals("晓林优选 创始人", page.jobText.getText().toString());
        page.nameCardLayout.performClick();
        assertEquals(14001, Screens.started(NameCardActivity.class).getIntExtra("extraShopId", 0));

        page.jumpXcxBtn.performClick();
        AppRule.waitFor(() -> !wechat.isEmpty());
        WXLaunchMiniProgram.Req open = (WXLaunchMiniProgram.Req) wechat.get(0)[0];
        assertEquals("gh_shop_xcx", open.userName);
        assertEquals("pages/home/home?strkey=dc14001", open.path);
    }

    @Test
    public void supplierSettingsAreLoadedEditedAndSaved() {
        login("13970000005");
        Screens.fragment(main, SuperMarkFragment.class).getView().findViewById(R.id.setMarkBtn).performClick();
        SetMarkActivity set = AppRule.start(SetMarkActivity.class, Screens.started(SetMarkActivity.class));
        // The settings load after the screen starts; the shop name shows that they have arrived.
        AppRule.waitFor(() -> ((TextView) set.findViewById(R.id.shopNameText)).getText().toString().equals("邻里优选"));
        TextView rate = set.findViewById(R.id.ghText);
        assertEquals("12", rate.getText().toString());
        assertEquals("本地仓直发，48小时发货", ((TextView) set.findViewById(R.id.desText)).getText().toString());
        // The stored distribution choice shows as tag 1 on trueView. Clicking falseView later
        // saves distribution_type 2.
        assertEquals(1, set.findViewById(R.id.trueView).getTag());

        // A rate over 100 is refused and the screen stays.
        edit(set, R.id.ghLayout, "150");
        set.findViewById(R.id.saveBtn).performClick();
        AppRule.waitFor(() -> ShadowToast.showedToast("供货比例应为0到100之间的数字"));
        assertFalse(set.isFinishing());

        edit(set, R.id.ghLayout, "15");
        edit(set, R.id.desLayout, "产地直采，次日达");
        set.findViewById(R.id.falseView).performClick();
        // New qualification images come back from the image editor.
        set.findViewById(R.id.editInfoBtn).performClick();
        Intent editor = Screens.started(EditGoodsInfoActivity.class);
        // The image editor receives the current qualification images in extraContent.
        assertTrue(editor.getStringExtra("extraContent").contains("7005-licence.jpg"));
        Intent images = new Intent().putExtra(EditGoodsInfoActivity.EXTRA_CONTENT_PATH,
                "[\"http://img.example/zz/7005-licence.jpg\",\"http://img.example/zz/7005-food.jpg\"]");
        // Delivers the editor's result as if it had returned: a JSON array of two image URLs.
        shadowOf(set).receiveResult(editor, Activity.RESULT_OK, images);
        set.findViewById(R.id.saveBtn).performClick();
        // A successful save closes the screen, so the wait ends once it is finishing.
        AppRule.waitFor(set::isFinishing);
        assertTrue(ShadowToast.showedToast("设置成功"));
        Map<String, Object> shop = app.api().find("shop", shopId);
        // The rate is stored as the string typed, not as a number.
        assertEquals("15", shop.get("agent_rate"));
        assertEquals("产地直采，次日达", shop.get("supplier_introduction"));
        assertEquals(2, shop.get("distribution_type"));
        // The returned JSON array is stored as a list of URLs, in the order received.
        assertEquals(List.of("http://img.example/zz/7005-licence.jpg", "http://img.example/zz/7005-food.jpg"), shop.get("supplier_img_json"));
    }

    void edit(SetMarkActivity set, int row, String value) {
        // Opens the row's dialog first, because edit takes the latest dialog and confirms it with
        // the new text.
        set.findViewById(row).performClick();
        Dialog dialog = Screens.latestDialog();
        ((EditText) dialog.findViewById(R.id.dialogEdit)).setText(value);
        dialog.findViewById(R.id.dialogPositiveButton).performClick();
    }
}
