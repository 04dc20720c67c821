/*
 * End-to-end tests of the shopping-guide screens. Each test logs in a paid shop through loginPaid
 * and opens the overview from the app list with openOverview. It then drives one screen and checks
 * what is shown and the rows the ApiServer stores, read with where and find. Sums come from the
 * server's seed. The commissions shown work out at 5% of the order amounts.
 */
package com.dorvonor.shop.assistance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;


import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.R;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.home.AppListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.dorvonor.shop.goods.GoodsSteps.count;
import static com.dorvonor.shop.auth.AuthSteps.loginPaid;
import static com.dorvonor.shop.auth.AuthSteps.openLink;
import static com.dorvonor.shop.auth.AuthSteps.pickDate;
import static com.dorvonor.shop.auth.AuthSteps.rowWithText;
import static com.dorvonor.shop.auth.AuthSteps.rows;
import static com.dorvonor.shop.auth.AuthSteps.startNext;
import static com.dorvonor.shop.auth.AuthSteps.text;
import static com.dorvonor.shop.auth.AuthSteps.dialogShowing;
import static com.dorvonor.shop.auth.AuthSteps.tapInDialog;
import static com.dorvonor.shop.auth.AuthSteps.waitToastStartingWith;
import static com.dorvonor.shop.auth.AuthSteps.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shopping guides: the overview, the members, the rules and the special goods. */
@RunWith(RobolectricTestRunner.class)
public class AssistanceTest {

    @Rule
    public AppRule app = new AppRule();

    /** All apps ▸ 导购管理, as the shop owner opens it. */
    AssistanceActivity openOverview() {
        // The app list is opened through the rrds link, as a tap on such a link would.
        AppListActivity apps = openLink("rrds://rrds.com?res=user&page=appList");
        rowWithText(apps.findViewById(R.id.recyclerView), "导购管理").performClick();
        AssistanceActivity overview = startNext(apps);
        // The overview has loaded once the stand-in has made the shop's guide settings.
        AppRule.waitFor(() -> !app.api().where("guide_setting", "shop_id", AppConfig.getLoginAccount().shop_id).isEmpty());
        // Extra time for the overview's other requests after the settings exist.
        AppRule.settle();
        return overview;
    }

    /** The rows of a list's data (the adapter's count also has its load-more footer). */
    static List<String> ranking(LinearLayout list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's nameText, in on-screen order.
            names.add(text(list.getChildAt(i), R.id.nameText));
        }
        return names;
    }

    @Test
    public void overviewSwitchesTheProgrammeAndRanksGuidesOverDates() {
        int shopId = loginPaid(app, "13972500001");
        AssistanceActivity overview = openOverview();
        View screen = overview.getWindow().getDecorView();
        // Four guide rows mean the ranking request has been answered.
        AppRule.waitFor(() -> overview.listLayout.getChildCount() == 4);
        assertEquals("4", text(screen, R.id.memberText));
        assertEquals("9", text(screen, R.id.allCountText));
        assertEquals("1195.00", text(screen, R.id.orderAmountText));
        // 1195.00 × 5% = 59.75: the commission total follows the order total.
        assertEquals("59.75", text(screen, R.id.commissionAmountText));
        assertEquals(List.of("周一帆", "林小夏", "陈可", "王乐乐"), ranking(overview.listLayout));
        View first = overview.listLayout.getChildAt(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.rankImage).getVisibility());
        assertEquals("750.00", text(first, R.id.tv_order_amount));
        assertEquals("3", text(first, R.id.tv_guide_member_num));
        // sortText shows the 1-based rank, so the last of four rows reads 4.
        assertEquals("4", text(overview.listLayout.getChildAt(3), R.id.sortText));

        overview.dgcheckBox.performClick();
        // The switch is on when its icon comes from R.drawable.open.
        AppRule.waitFor(() -> shadowOf(overview.dgcheckBox.getDrawable()).getCreatedFromResId() == R.drawable.open);
        // The change is stored, not only drawn: the server's setting for the shop now has if_guide
        // 1.
        assertEquals(1L, ((Number) app.api().where("guide_setting", "shop_id", shopId).get(0).get("if_guide")).longValue());

        // The customers column: first most to fewest, then fewest first.
        View byCustomers = (View) overview.screenImg2.getParent();
        // The header cell is found as the parent of its arrow image, screenImg2.
        byCustomers.performClick();
        AppRule.waitFor(() -> ranking(overview.listLayout).get(0).equals("陈可"));
        assertEquals(List.of("陈可", "周一帆", "林小夏", "王乐乐"), ranking(overview.listLayout));
        // A second tap on the same header reverses the order.
        byCustomers.performClick();
        AppRule.waitFor(() -> ranking(overview.listLayout).get(0).equals("王乐乐"));
        assertEquals(List.of("王乐乐", "林小夏", "周一帆", "陈可"), ranking(overview.listLayout));

        // From May on only the May orders count.
        pickDate(overview.startTimeText, 2020, 2024, 5, 1);
        // Sets the start date to 2024-05-01, which the date text shows below, then waits for the
        // total to recount.
        AppRule.waitFor(() -> "645.00".equals(text(screen, R.id.orderAmountText)));
        assertEquals("2024-05-01", overview.startTimeText.getText().toString());
        assertEquals("3", text(screen, R.id.allCountText));
        // 645.00 × 5% = 32.25 for the 3 orders from May on.
        assertEquals("32.25", text(screen, R.id.commissionAmountText));
    }

    @Test
    public void membersAreSearchedApprovedRejectedAndInvitedByQrCode() {
        int shopId = loginPaid(app, "13972500002");
        AssistanceActivity overview = openOverview();
        ((View) overview.memberText.getParent()).performClick();
        // Opened by tapping the member count's parent cell.
        AssistanceMemberActivity members = startNext(overview);
        // Page 0 lists the added members and page 1 those waiting for approval.
        RecyclerView added = members.listFragments.get(0).getView().findViewById(R.id.recyclerView);
        RecyclerView waiting = members.listFragments.get(1).getView().findViewById(R.id.recyclerView);
        AppRule.waitFor(() -> count(added) == 2 && count(waiting) == 3);
        // Shown on screen, each list asks once for a further page, which is empty.
        rows(added);
        rows(waiting);
        View sun = rowWithText(added, "孙悦");
        assertEquals("客户数：1", text(sun, R.id.clientNumText));
        assertEquals("订单总额：99.00", text(sun, R.id.orderAmountText));
        // 99.00 × 5% = 4.95, the same rate as on the overview.
        assertEquals("累计提成：4.95", text(sun, R.id.commissionText));

        EditText search = members.inputSearch;
        search.setText("小北");
        // The keyboard's send action submits the search.
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppRule.waitFor(() -> count(added) == 1);
        assertEquals("孙小北", text(rows(added).get(0), R.id.userName));
        assertEquals(1, count(added));
        // Clearing the box brings back the full list without a send action.
        search.setText("");
        AppRule.waitFor(() -> count(added) == 2);

        // The pending tab: approve one, reject another.
        ((ViewPager) members.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The waiting page is shown first, then its rows are tapped.
        rowWithText(waiting, "李青").findViewById(R.id.acceptText).performClick();
        waitToast("操作成功");
        rowWithText(waiting, "何田田").findViewById(R.id.rejectText).performClick();
        // Of three waiting, one is approved and one rejected, leaving one.
        AppRule.waitFor(() -> count(waiting) == 1);
        assertEquals("马骁", text(rows(waiting).get(0), R.id.userName));
        // The approved member joins the added list, so 2 becomes 3.
        AppRule.waitFor(() -> count(added) == 3);
        // 72713 ends with status 1 and 72714 with status 2, matching the accept and the reject
        // above.
        assertEquals(1L, ((Number) app.api().find("guide_member", 72713).get("status")).longValue());
        assertEquals(2L, ((Number) app.api().find("guide_member", 72714).get("status")).longValue());

        // The invite QR code, saved to the phone.
        members.findViewById(R.id.addGoodsBtn).performClick();
        // Opens the invite panel, and the test waits for the QR image before saving.
        assertEquals(View.VISIBLE, members.findViewById(R.id.addLayout).getVisibility());
        AppRule.waitFor(() -> members.codeImage.getDrawable() != null);
        members.findViewById(R.id.saveFileBtn).performClick();
        // The toast text after the prefix is the saved file's path.
        String saved = waitToastStartingWith("图片保存在：").substring("图片保存在：".length());
        assertTrue(new File(saved).length() > 0);
        // Saving also closes the invite panel.
        assertEquals(View.GONE, members.findViewById(R.id.addLayout).getVisibility());
        assertEquals(shopId, ((Number) app.api().find("guide_member", 72713).get("shop_id")).intValue());
    }

    @Test
    public void rulesNeedANameAndACommission() {
        int shopId = loginPaid(app, "13972100041");
        AssistanceActivity overview = openOverview();
        overview.ruleLayout.performClick();
        RuleActivity rules = startNext(overview);
        // Lets the rule screen load the current settings before saving.
        AppRule.settle();
        rules.saveBtn.performClick();
        // An empty name is refused first, then an empty commission.
        waitToast("请输入导购别名");
        rules.inputName.setText("店长推荐官");
        rules.saveBtn.performClick();
        waitToast("请输入提成比例");
        rules.inputCommission.setText("8");
        // Chooses the option stored as guide_band 2, as checked below.
        rules.isSaleFalseLayout.performClick();
        rules.saveBtn.performClick();
        waitToast("保存成功");
        assertTrue(rules.isFinishing());
        Map<String, Object> setting = app.api().where("guide_setting", "shop_id", shopId).get(0);
        assertEquals("店长推荐官", setting.get("guide_name"));
        // Typed as 8, stored with two decimals.
        assertEquals("8.00", setting.get("guide_commission"));
        assertEquals(2, ((Number) setting.get("guide_band")).intValue());

        overview.ruleLayout.performClick();
        RuleActivity again = startNext(overview);
        // Reopening fills the form from the stored setting.
        AppRule.waitFor(() -> "店长推荐官".equals(again.inputName.getText().toString()));
        assertEquals("8.00", again.inputCommission.getText().toString());
        // isSaleTrueLayout's tag holds the chosen guide_band, 2 here.
        assertEquals(2, again.isSaleTrueLayout.getTag());
    }

    @Test
    public void specialGoodsAreAddedGivenACommissionAndRemoved() {
        int shopId = loginPaid(app, "13972500003");
        AssistanceActivity overview = openOverview();
        overview.specialSetLayout.performClick();
        SpecialGoodsActivity special = startNext(overview);
        // A shop with no special goods yet shows the empty view.
        AppRule.waitFor(() -> special.emptyView.getVisibility() == View.VISIBLE);

        // The goods picker answers with two of the shop's goods.
        special.addBtn.performClick();
        Intent pick = shadowOf(special).getNextStartedActivity();
        assertEquals("com.dorvonor.shop.find.SelectGoodsActivity", pick.getComponent().getClassName());
        // The picker is asked for goods with extraIfGuide 1.
        assertEquals(1, pick.getIntExtra("extraIfGuide", 0));
        ArrayList<GoodsInfo> chosen = new ArrayList<>();
        for (int id : new int[]{72951, 72952}) {
            // Only the id is filled in for each chosen item.
            GoodsInfo goods = new GoodsInfo();
            goods.id = id;
            chosen.add(goods);
        }
        // Delivers the picker's answer to the screen as an OK result carrying both goods.
        shadowOf(special).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("extraData", chosen));

        // "添加成功" offers 设置提成; 0 is refused, 12 is set on both.
        tapInDialog("设置提成");
        Dialog commission = dialogShowing("设置提成");
        ((EditText) commission.findViewById(R.id.dialogEdit)).setText("0");
        // 0 is refused with the same toast as an empty commission.
        commission.findViewById(R.id.dialogPositiveButton).performClick();
        waitToast("请输入提成比例");
        ((EditText) commission.findViewById(R.id.dialogEdit)).setText("12");
        commission.findViewById(R.id.dialogPositiveButton).performClick();
        // Both goods carry 12 once the list reloads.
        AppRule.waitFor(() -> special.selectLists.size() == 2 && "12".equals(special.selectLists.get(0).guide_commission));
        View tea = rowWithText(special.recyclerView, "明前龙井 100g");
        // 128.00 × 12% = 15.36, the highest commission shown for this item.
        assertEquals("导购提成：最高¥15.36", text(tea, R.id.commissionText));
        assertEquals("￥128.00", text(tea, R.id.priceText));
        assertEquals("自营", text(tea, R.id.tipText));

        // One item's own commission, then removing the other.
        rowWithText(special.recyclerView, "白茶饼 357g").findViewById(R.id.setBtn).performClick();
        // setBtn on one row changes only that item's commission.
        Dialog one = dialogShowing("设置提成");
        ((EditText) one.findViewById(R.id.dialogEdit)).setText("20");
        one.findViewById(R.id.dialogPositiveButton).performClick();
        // Stored as the string 20 for goods 72952.
        AppRule.waitFor(() -> "20".equals(app.api().where("guide_goods", "goods_id", 72952).get(0).get("guide_commission")));
        rowWithText(special.recyclerView, "明前龙井 100g").findViewById(R.id.deleteBtn).performClick();
        AppRule.waitFor(() -> special.selectLists.size() == 1);
        List<Map<String, Object>> stored = app.api().where("guide_goods", "shop_id", shopId);
        assertEquals(1, stored.size());
        // Only 72952 is left after the other row was deleted.
        assertEquals(72952, ((Number) stored.get(0).get("goods_id")).intValue());
    }
}
