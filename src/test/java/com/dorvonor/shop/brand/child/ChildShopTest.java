/*
 * Tests the child-shop manager reached through the childManager deep link. Its header shows quota:
 * allNumText as "/total", syNumText as remaining and subNumText as used. The open form takes a
 * phone and a three-level area, and the list shows children and opens their supplier page. A popup
 * sheet orders more quota, which counts only after its order's status is set. Reviewing
 * applications must change the same counts and the apply records; openChild bundles the form
 * steps, and each test first logs in a seeded shop whose edition and quota decide what is allowed.
 */
package com.dorvonor.shop.brand.child;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static com.dorvonor.shop.goods.GoodsSteps.count;
import static com.dorvonor.shop.auth.AuthSteps.loginPaid;
import static com.dorvonor.shop.auth.AuthSteps.nextStarted;
import static com.dorvonor.shop.auth.AuthSteps.openLink;
import static com.dorvonor.shop.auth.AuthSteps.pickPath;
import static com.dorvonor.shop.auth.AuthSteps.rowWithText;
import static com.dorvonor.shop.auth.AuthSteps.startNext;
import static com.dorvonor.shop.auth.AuthSteps.text;
import static com.dorvonor.shop.auth.AuthSteps.waitToastStartingWith;
import static com.dorvonor.shop.auth.AuthSteps.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Child shops: quota, opening a child, the list, buying quota (unpaid), applications. */
@RunWith(RobolectricTestRunner.class)
public class ChildShopTest {

    /**
     * Each openLink with this link gives a fresh manager that reloads its counts from the api.
     */
    static final String CHILD_LINK = "rrds://rrds.com?res=user&page=childManager";

    @Rule
    public AppRule app = new AppRule();

    /** Opens a child for the phone in the area picked (rows of the three levels). */
    static OpenChildActivity openChild(ChildManagerActivity manager, String phone, int... area) {
        // The form is started from the manager's header, so startNext on the manager returns it.
        manager.headView.findViewById(R.id.openChildBtn).performClick();
        OpenChildActivity open = startNext(manager);
        open.inputPhone.setText(phone);
        ((View) open.selectAreaText.getParent()).performClick();
        // pickPath taps one row index per level: 0,0,0 gives 广东省·深圳市·南山区 and 0,1,0 gives 天河区 in
        // the tests below.
        pickPath(open, area);
        open.confimBtn.performClick();
        // The form is returned without waiting, so the caller checks the toast and whether the
        // form closed.
        return open;
    }

    @Test
    public void opensChildShopsListsThemAndOrdersQuotaUnpaid() {
        int shopId = loginPaid(app, "13972600101");
        // A shop of the standard edition has no child shops.
        openLink(CHILD_LINK);
        // Before the version change the link is refused with a toast, and openLink's result is
        // ignored.
        waitToast("仅品牌总店可管理子店");
        // The brand edition, which the shop bought (a test's own call: it is paid for).
        app.api().find("shop", shopId).put("version", 2);
        ChildManagerActivity manager = openLink(CHILD_LINK);
        View head = manager.headView;
        // A quota of 5 with none used reads "/5", 5 remaining and 0 used.
        AppRule.waitFor(() -> "/5".equals(text(head, R.id.allNumText)));
        assertEquals("5", text(head, R.id.syNumText));
        assertEquals("0", text(head, R.id.subNumText));

        // The form's own checks, then a child in 南山区.
        head.findViewById(R.id.openChildBtn).performClick();
        OpenChildActivity open = startNext(manager);
        // The form checks the phone first, then the area.
        open.confimBtn.performClick();
        waitToast("请输入手机号");
        open.inputPhone.setText("13972610101");
        open.confimBtn.performClick();
        waitToast("请选择地区");
        ((View) open.selectAreaText.getParent()).performClick();
        pickPath(open, 0, 0, 0);
        assertEquals("广东省·深圳市·南山区", open.selectAreaText.getText().toString());
        open.confimBtn.performClick();
        waitToast("操作成功");
        assertTrue(open.isFinishing());
        // One opened child moves used to 1 and remaining to 4, and the progress bar tracks the
        // used count.
        AppRule.waitFor(() -> "1".equals(text(head, R.id.subNumText)));
        assertEquals("4", text(head, R.id.syNumText));
        assertEquals(1, ((ProgressBar) head.findViewById(R.id.progressBar)).getProgress());

        // The same phone twice is refused; another phone in 天河区 is a second child.
        OpenChildActivity twice = openChild(manager, "13972610101", 0, 0, 0);
        waitToast("该手机号已开通店铺");
        // A refused phone leaves the form open.
        assertTrue(!twice.isFinishing());
        openChild(manager, "13972610102", 0, 1, 0);
        waitToast("操作成功");

        ChildManagerActivity list = openLink(CHILD_LINK);
        RecyclerView rows = list.recyclerView;
        // Two children are listed because the duplicate phone was refused.
        AppRule.waitFor(() -> count(rows) == 2);
        String owner = (String) app.api().find("shop", shopId).get("shop_name");
        // A child's shop name is the owner's shop name, a "-" and the last level of its area.
        View first = rowWithText(rows, owner + "-南山区");
        assertEquals("13972610101", text(first, R.id.phoneText));
        // A newly opened child shows the child_shop_status_false image.
        assertEquals(R.drawable.child_shop_status_false, shadowOf(((android.widget.ImageView) first.findViewById(R.id.statusImg)).getDrawable()).getCreatedFromResId());
        Map<String, Object> child = app.api().where("account", "mobile", "13972610102").get(0);
        assertEquals(owner + "-天河区", app.api().find("shop", child.get("shop_id")).get("shop_name"));

        // A tap on a child opens its supplier page.
        first.performClick();
        Intent supplier = nextStarted(list);
        assertEquals("com.dorvonor.shop.mark.ShopMarkInfoActivity", supplier.getComponent().getClassName());
        int childId = ((Number) app.api().where("account", "mobile", "13972610101").get(0).get("shop_id")).intValue();
        // The supplier page gets the child's shop id, read here from the account of the child's
        // phone.
        assertEquals(childId, supplier.getIntExtra("extraShopId", 0));

        // More quota: 2 lots of 5 shops at ￥1000, ordered and left unpaid.
        list.headView.findViewById(R.id.addShopBtn).performClick();
        // The quota sheet is a PopupWindow, found as the latest one the application shadow saw.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View sheet = menu.getContentView();
        // One lot is 5 shops at ￥1000.00, and each addBtn tap adds a lot, so 2 lots give 10 shops
        // and ￥2000.00.
        assertEquals("5", text(sheet, R.id.shopNumText));
        assertEquals("总计：￥1000.00", text(sheet, R.id.moneyText));
        // 0 lots typed go back to 1 lot, its count and total too.
        ((EditText) sheet.findViewById(R.id.numText)).setText("0");
        assertEquals("1", text(sheet, R.id.numText));
        assertEquals("5", text(sheet, R.id.shopNumText));
        assertEquals("总计：￥1000.00", text(sheet, R.id.moneyText));
        sheet.findViewById(R.id.addBtn).performClick();
        assertEquals("10", text(sheet, R.id.shopNumText));
        assertEquals("总计：￥2000.00", text(sheet, R.id.moneyText));
        sheet.findViewById(R.id.payBtn).performClick();
        // Paying only creates the order and toasts its payment_sn for payment in the mini program.
        String paying = waitToastStartingWith("跳转小程序支付");
        List<Map<String, Object>> orders = app.api().where("brand_quota_order", "shop_id", shopId);
        assertEquals(1, orders.size());
        assertEquals("跳转小程序支付, 订单号：" + orders.get(0).get("payment_sn"), paying);
        // Status 0 with amount "2000.00", stored as a string, marks the order as made but unpaid.
        assertEquals(0, ((Number) orders.get(0).get("status")).intValue());
        assertEquals("2000.00", orders.get(0).get("amount"));
        ChildManagerActivity after = openLink(CHILD_LINK);
        // Unpaid quota leaves the total at "/5", and remaining drops to 3 because two children
        // were opened.
        AppRule.waitFor(() -> "3".equals(text(after.headView, R.id.syNumText)));
        assertEquals("/5", text(after.headView, R.id.allNumText));
    }

    @Test
    public void approvesAndRejectsApplicationsToOpenAChild() {
        loginPaid(app, "13972600001");
        ChildManagerActivity manager = openLink(CHILD_LINK);
        // This owner starts with 2 children.
        AppRule.waitFor(() -> "2".equals(text(manager.headView, R.id.subNumText)));
        manager.headView.findViewById(R.id.authChildBtn).performClick();
        AuthChildShopActivity review = startNext(manager);
        assertEquals(View.GONE, review.headView.findViewById(R.id.menuLayout).getVisibility());
        RecyclerView rows = review.recyclerView;
        // Three pending applications are seeded for this brand.
        AppRule.waitFor(() -> count(rows) == 3);
        View baoan = rowWithText(rows, "山茶花宝安店");
        assertEquals("13972630001", text(baoan, R.id.phoneText));
        assertEquals("广东省-深圳市-宝安区", text(baoan, R.id.addressText));
        assertEquals("宝安区临街铺面，有三年零售经验", text(baoan, R.id.remarkText));
        assertEquals("2024-05-15 14:20:00 山茶花南山店 推荐加入", text(baoan, R.id.recommText));

        baoan.findViewById(R.id.yesBtn).performClick();
        waitToast("已同意");
        // Approving one application uses a quota place, so used becomes 3 and remaining 2.
        AppRule.waitFor(() -> "3".equals(text(review.headView, R.id.subNumText)));
        assertEquals("2", text(review.headView, R.id.syNumText));
        rowWithText(rows, "山茶花西湖店").findViewById(R.id.noBtn).performClick();
        waitToast("已拒绝");
        // Both decided rows leave the list, leaving one pending.
        AppRule.waitFor(() -> count(rows) == 1);
        // The manager below was told, and shows the new child count.
        AppRule.waitFor(() -> "3".equals(text(manager.headView, R.id.subNumText)));

        // The two seeded applications end with different statuses, 1 and 2, one for each decision
        // above.
        assertEquals(1, ((Number) app.api().find("brand_apply", 72811).get("status")).intValue());
        assertEquals(2, ((Number) app.api().find("brand_apply", 72812).get("status")).intValue());
        Map<String, Object> account = app.api().where("account", "mobile", "13972630001").get(0);
        Map<String, Object> child = app.api().find("shop", account.get("shop_id"));
        assertEquals("山茶花宝安店", child.get("shop_name"));
        // The approved shop is tied to the brand's head shop through brand_shop_id.
        assertEquals(72601, ((Number) child.get("brand_shop_id")).intValue());
    }

    @Test
    public void aFullQuotaRefusesNewChildrenUntilBoughtQuotaIsPaid() {
        int shopId = loginPaid(app, "13972600003");
        ChildManagerActivity manager = openLink(CHILD_LINK);
        // The quota is full: 5 used and 0 remaining.
        AppRule.waitFor(() -> "5".equals(text(manager.headView, R.id.subNumText)));
        assertEquals("0", text(manager.headView, R.id.syNumText));
        openChild(manager, "13972640101", 1, 0, 0);
        // Opening a child and approving an application are both refused with the same quota
        // message while none remains.
        waitToast("子店名额已用完，请先购买名额");
        manager.headView.findViewById(R.id.authChildBtn).performClick();
        AuthChildShopActivity review = startNext(manager);
        AppRule.waitFor(() -> count(review.recyclerView) == 1);
        rowWithText(review.recyclerView, "云朵烘焙滨江店").findViewById(R.id.yesBtn).performClick();
        waitToast("子店名额已用完，请先购买名额");

        // Quota ordered stays unpaid until paid in the mini program (here, the test's own call).
        manager.headView.findViewById(R.id.addShopBtn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.payBtn).performClick();
        // The order is written asynchronously; waiting for it keeps the status change below from
        // running on an empty result.
        AppRule.waitFor(() -> !app.api().where("brand_quota_order", "shop_id", shopId).isEmpty());
        ChildManagerActivity unpaid = openLink(CHILD_LINK);
        // While the order is unpaid the total stays at "/5".
        AppRule.waitFor(() -> "/5".equals(text(unpaid.headView, R.id.allNumText)));
        // Setting status 1 marks the order paid, after which a reopened manager shows "/10" with 5
        // remaining, and the phone refused earlier can now be opened.
        app.api().where("brand_quota_order", "shop_id", shopId).get(0).put("status", 1);
        ChildManagerActivity paid = openLink(CHILD_LINK);
        AppRule.waitFor(() -> "/10".equals(text(paid.headView, R.id.allNumText)));
        assertEquals("5", text(paid.headView, R.id.syNumText));
        openChild(paid, "13972640101", 1, 0, 0);
        waitToast("操作成功");
    }
}
