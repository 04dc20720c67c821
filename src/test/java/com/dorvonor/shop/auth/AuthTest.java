package com.dorvonor.shop.auth;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.EbsApplication;
import com.dorvonor.shop.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.Color;
import java.util.Map;

import static com.dorvonor.shop.auth.AuthSteps.tapInDialog;
import static com.dorvonor.shop.auth.AuthSteps.loginPaid;
import static com.dorvonor.shop.auth.AuthSteps.openLink;
import static com.dorvonor.shop.auth.AuthSteps.photo;
import static com.dorvonor.shop.auth.AuthSteps.pickDate;
import static com.dorvonor.shop.info.ProfileSteps.pickMenuRow;
import static com.dorvonor.shop.auth.AuthSteps.pickPath;
import static com.dorvonor.shop.auth.AuthSteps.returnResult;
import static com.dorvonor.shop.auth.AuthSteps.startNext;
import static com.dorvonor.shop.auth.AuthSteps.text;
import static com.dorvonor.shop.auth.AuthSteps.waitToastStartingWith;
import static com.dorvonor.shop.auth.AuthSteps.type;
import static com.dorvonor.shop.auth.AuthSteps.uploadAuthPhoto;
import static com.dorvonor.shop.auth.AuthSteps.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shop authentication: its four steps, its status, rejection and authorisation. */
@RunWith(RobolectricTestRunner.class)
public class AuthTest {

    /**
     * Each openLink call with this link starts a fresh ShopNewAuthActivity, which is why the
     * second test reopens it after every status change.
     */
    static final String AUTH_LINK = "rrds://rrds.com?res=user&page=shopAuth";

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void submitsSoleTraderAuthenticationInFourSteps() {
        // loginPaid returns the shop id used at the end to find this shop's shop_auth row.
        int shopId = loginPaid(app, "13972100001");
        ShopNewAuthActivity choose = openLink(AUTH_LINK);
        // With no authentication on record the status card is hidden and the type list shows
        // instead.
        assertEquals(View.GONE, choose.findViewById(R.id.fragmentContent).getVisibility());
        ((LinearLayout) choose.findViewById(R.id.listLayout)).getChildAt(1).performClick();
        AuthInfoActivity auth = startNext(choose);
        assertEquals("个体户认证", text(auth.getWindow().getDecorView(), R.id.tv_action_title));

        // Step 1, the business licence. Next with nothing filled in is stopped by the form.
        View company = auth.companyInfoFragment.getView();
        // Pressing next on the empty form stops at the first required field, with the company-name
        // toast.
        auth.nextBtn.performClick();
        waitToast("请输入公司名称");
        // uploadAuthPhoto feeds a generated blue image into the licence slot.
        uploadAuthPhoto(auth, company.findViewById(R.id.imageView), photo("licence", Color.BLUE));
        // The stand-in cannot read a new photo, so the user types what it shows.
        waitToast("未能识别图片中的文字，请手动填写");
        type(company.findViewById(R.id.companyNameText), "南山区青禾便利店");
        type(company.findViewById(R.id.registerCodeText), "92440300MA5F0000X1");
        type(company.findViewById(R.id.registerAddressText), "深圳市南山区桃园路8号");
        // After the start date, isTimeLongLayout marks the licence as long-term, which is why
        // business_license_etime is stored empty at the end.
        pickDate(company.findViewById(R.id.startTimeText));
        company.findViewById(R.id.isTimeLongLayout).performClick();
        auth.nextBtn.performClick();
        // The move to the next step is asynchronous, so the test waits on the step field rather
        // than checking at once.
        AppRule.waitFor(() -> auth.step == 2);

        // Step 2, the operator's identity card, front and back.
        View manager = auth.managerInfoFragment.getView();
        // Only the current step's fragment stays visible.
        assertEquals(View.GONE, company.getVisibility());
        uploadAuthPhoto(auth, manager.findViewById(R.id.imageView1), photo("id-front", Color.RED));
        waitToast("未能识别图片中的文字，请手动填写");
        uploadAuthPhoto(auth, manager.findViewById(R.id.imageView2), photo("id-back", Color.GREEN));
        // Waits until an uploaded identity image URL is held in data before typing the remaining
        // fields.
        AppRule.waitFor(() -> auth.data.operator_cert_f_img != null);
        type(manager.findViewById(R.id.nameText), "林青禾");
        type(manager.findViewById(R.id.idCodeText), "440305199001010011");
        pickDate(manager.findViewById(R.id.startTimeText));
        pickDate(manager.findViewById(R.id.endTimeText));
        auth.nextBtn.performClick();
        AppRule.waitFor(() -> auth.step == 3);

        // Step 3, the shop: photos, industry and area pickers, contact.
        View shop = auth.shopInfoFragment.getView();
        uploadAuthPhoto(auth, shop.findViewById(R.id.imageView1), photo("inside", Color.YELLOW));
        uploadAuthPhoto(auth, shop.findViewById(R.id.imageView2), photo("door", Color.ORANGE));
        AppRule.waitFor(() -> auth.data.shop_door_img != null);
        type(shop.findViewById(R.id.shopNameText), "青禾便利");
        shop.findViewById(R.id.selectJobText).performClick();
        // pickPath(auth, 0, 0, 1) picks the first, first, then second row of a three-level picker;
        // the field then shows the three names joined with "·".
        pickPath(auth, 0, 0, 1);
        assertEquals("零售·食品零售·水果店", text(shop, R.id.selectJobText));
        // 确定 with no area picked is refused; back leaves the field empty.
        shop.findViewById(R.id.areaText).performClick();
        // peekNextStartedActivity keeps the area request without consuming it, so startNext can
        // still start the picker and returnResult can later answer that same request.
        Intent areaRequest = shadowOf(auth).peekNextStartedActivity();
        SelectAreaListActivity noArea = startNext(auth);
        AppRule.waitFor(() -> ((RecyclerView) noArea.findViewById(R.id.recyclerView1)).getAdapter().getItemCount() > 0);
        // Confirm with nothing picked, then back: the result carries no area, so the form shows
        // the first-level toast and leaves areaText empty.
        noArea.findViewById(R.id.btn_right_text_menu).performClick();
        noArea.onBackPressed();
        returnResult(auth, areaRequest, noArea);
        waitToast("请选择一级地区");
        assertEquals("", text(shop, R.id.areaText));
        shop.findViewById(R.id.areaText).performClick();
        pickPath(auth, 0, 0, 1);
        assertEquals("广东省·深圳市·福田区", text(shop, R.id.areaText));
        type(shop.findViewById(R.id.shopAddressText), "福田区华强北路1号");
        type(shop.findViewById(R.id.phoneText), "075588880001");
        shop.findViewById(R.id.qyTypeText).performClick();
        // pickMenuRow(0) picks the first company type; with it the contacts name row is hidden, so
        // only the contact phone is typed.
        pickMenuRow(0);
        assertEquals(View.GONE, ((View) shop.findViewById(R.id.contactsText).getParent()).getVisibility());
        type(shop.findViewById(R.id.contactsPhoneText), "13972100001");
        auth.nextBtn.performClick();
        AppRule.waitFor(() -> auth.step == 4);

        // Step 4, the settlement card: photo, bank picker (three levels), number, agreement.
        View card = auth.cardInfoFragment.getView();
        uploadAuthPhoto(auth, card.findViewById(R.id.imageView1), photo("bank-card", Color.CYAN));
        AppRule.waitFor(() -> auth.data.settle_bankcard_z_img != null);
        card.findViewById(R.id.bankText).performClick();
        // Bank path 1, 0, 0: the second bank, its first city, that city's first branch.
        pickPath(auth, 1, 0, 0);
        assertEquals("招商银行·深圳市·招商银行深圳科技园支行", text(card, R.id.bankText));
        type(card.findViewById(R.id.cardNumberText), "6214830000000001");
        type(card.findViewById(R.id.phoneText), "13972100001");
        auth.nextBtn.performClick();
        // The agreement is not ticked yet, so next is refused with the agreement toast.
        waitToast("请认证阅读并同意支付服务协议");
        card.findViewById(R.id.agreeLayout).performClick();
        auth.nextBtn.performClick();
        // Submitting shows two dialogs in turn, a confirm and then a follow prompt; only after
        // both does the activity finish.
        tapInDialog("确定");
        tapInDialog("立即关注公众号绑定消息通知");
        assertTrue(auth.isFinishing());

        Map<String, Object> stored = app.api().where("shop_auth", "shop_id", shopId).get(0);
        // Status 4 is what a submission writes; the second test waits for the same value after
        // resubmitting.
        assertEquals(4L, ((Number) stored.get("status")).longValue());
        assertEquals("南山区青禾便利店", stored.get("company"));
        assertEquals("林青禾", stored.get("operator_name"));
        assertEquals("福田区", stored.get("district_title"));
        assertEquals("招商银行深圳科技园支行", stored.get("settle_bank_three_title"));
        assertEquals("", stored.get("business_license_etime"));
    }

    @Test
    public void followsTheReviewOfASubmittedAuthentication() {
        int shopId = loginPaid(app, "13972550001");
        // stored is the live row the test API serves; the puts below change what the next openLink
        // shows.
        Map<String, Object> stored = app.api().where("shop_auth", "shop_id", shopId).get(0);

        // Under review: the status, and each submitted step opened read-only.
        ShopNewAuthActivity status = openLink(AUTH_LINK);
        assertEquals("小微认证", text(status.findViewById(R.id.fragmentContent), R.id.ztTypeText));
        assertEquals("小满面包", text(status.findViewById(R.id.fragmentContent), R.id.nameText));
        assertEquals("审核中", text(status.findViewById(R.id.fragmentContent), R.id.statusText));
        // No action button while under review.
        assertEquals(View.GONE, status.findViewById(R.id.saveBtn).getVisibility());
        // managerInfoBtn opens the identity step alone and read-only: the action bar is hidden and
        // fields are disabled.
        status.findViewById(R.id.managerInfoBtn).performClick();
        AuthInfoActivity review = startNext(status);
        assertEquals(View.GONE, review.findViewById(R.id.actionLayout).getVisibility());
        View manager = review.managerInfoFragment.getView();
        assertEquals("许小满", text(manager, R.id.nameText));
        assertTrue(!manager.findViewById(R.id.nameText).isEnabled());
        // As on rotation, both screens are made again and show the same.
        review.recreate();
        status.recreate();
        AppRule.settle();
        AuthInfoActivity reviewAgain = (AuthInfoActivity) EbsApplication.getInstance().getActivityMap().get("AuthInfoActivity");
        assertEquals("许小满", text(reviewAgain.managerInfoFragment.getView(), R.id.nameText));
        ShopNewAuthActivity statusAgain = (ShopNewAuthActivity) EbsApplication.getInstance().getActivityMap().get("ShopNewAuthActivity");
        assertEquals("审核中", text(statusAgain.findViewById(R.id.fragmentContent), R.id.statusText));

        // Rejected by the reviewer: the reason, then "去修改" back to the form, prefilled.
        stored.put("status", 3);
        stored.put("remark", "门头照不清晰");
        status = openLink(AUTH_LINK);
        assertEquals("审核失败(门头照不清晰)", text(status.findViewById(R.id.fragmentContent), R.id.statusText));
        // saveBtn on a rejected status hides the status card and shows the type list again.
        status.findViewById(R.id.saveBtn).performClick();
        assertEquals(View.GONE, status.findViewById(R.id.fragmentContent).getVisibility());
        ((LinearLayout) status.findViewById(R.id.listLayout)).getChildAt(0).performClick();
        AuthInfoActivity fix = startNext(status);
        // The prefilled form reopens at step 2, not step 1.
        assertEquals(2, fix.step);
        ((View) fix.findViewById(R.id.stepImage3).getParent()).performClick();
        View shop = fix.shopInfoFragment.getView();
        assertEquals("浙江省·杭州市·西湖区", text(shop, R.id.areaText));
        uploadAuthPhoto(fix, shop.findViewById(R.id.imageView2), photo("door-again", Color.MAGENTA));
        // The seeded door image URL contains img.shop.example; once the URL in data no longer
        // does, the new upload has replaced it.
        AppRule.waitFor(() -> !fix.data.shop_door_img.contains("img.shop.example"));
        fix.nextBtn.performClick();
        AppRule.waitFor(() -> fix.step == 4);
        fix.cardInfoFragment.getView().findViewById(R.id.agreeLayout).performClick();
        fix.nextBtn.performClick();
        tapInDialog("确定");
        // Resubmission sets the row back to status 4 and stores the new door URL.
        AppRule.waitFor(() -> ((Number) stored.get("status")).intValue() == 4);
        assertEquals(fix.data.shop_door_img, stored.get("shop_door_img"));

        // Approved but waiting for the merchant's authorisation: its QR, saved to the phone.
        stored.put("status", 10);
        status = openLink(AUTH_LINK);
        assertEquals("待授权", text(status.findViewById(R.id.fragmentContent), R.id.statusText));
        status.findViewById(R.id.saveBtn).performClick();
        AppRule.settle();
        ImageView qrcode = status.findViewById(R.id.qrcodeImage);
        assertTrue(qrcode.getDrawable() != null);
        status.findViewById(R.id.saveBtn).performClick();
        String saved = waitToastStartingWith("图片已保存在：");
        // Strips the toast prefix to get the saved path and checks the file is not empty.
        assertTrue(new java.io.File(saved.substring("图片已保存在：".length())).length() > 0);
        assertTrue(status.isFinishing());

        // Approved: the status, and no button for a 小微 shop.
        stored.put("status", 1);
        status = openLink(AUTH_LINK);
        assertEquals("已认证", text(status.findViewById(R.id.fragmentContent), R.id.statusText));
        assertEquals(View.GONE, status.findViewById(R.id.saveBtn).getVisibility());
    }
}
