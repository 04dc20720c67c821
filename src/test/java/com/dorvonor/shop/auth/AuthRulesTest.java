/*
 * Checks two behaviours the authentication form relies on beyond its own field checks: the server
 * refusing incomplete or out-of-order steps, and recognition filling identity fields only for a
 * photo it has already seen submitted. Both tests start from smallMerchantForm, which logs in a
 * paid shop, follows the authentication link, picks the first merchant kind and returns the form
 * already at its operator step. Each test then drives the form through AuthSteps helpers, which
 * wait on toasts, dialogs and pickers. It ends by reading the form's step counter or the stored
 * rows to see where the flow stopped.
 */
package com.dorvonor.shop.auth;

import android.view.View;
import android.widget.LinearLayout;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.Color;
import java.io.File;

import static com.dorvonor.shop.auth.AuthSteps.tapInDialog;
import static com.dorvonor.shop.auth.AuthSteps.loginPaid;
import static com.dorvonor.shop.auth.AuthSteps.openLink;
import static com.dorvonor.shop.auth.AuthSteps.photo;
import static com.dorvonor.shop.auth.AuthSteps.pickDate;
import static com.dorvonor.shop.auth.AuthSteps.pickPath;
import static com.dorvonor.shop.auth.AuthSteps.startNext;
import static com.dorvonor.shop.auth.AuthSteps.text;
import static com.dorvonor.shop.auth.AuthSteps.type;
import static com.dorvonor.shop.auth.AuthSteps.uploadAuthPhoto;
import static com.dorvonor.shop.auth.AuthSteps.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the authentication steps rest on: what the server checks, and what OCR can read. */
@RunWith(RobolectricTestRunner.class)
public class AuthRulesTest {

    @Rule
    public AppRule app = new AppRule();

    /** A 小微 merchant's form, which starts at the operator step with the company step hidden. */
    AuthInfoActivity smallMerchantForm(String mobile) {
        loginPaid(app, mobile);
        ShopNewAuthActivity choose = openLink(AuthTest.AUTH_LINK);
        ((LinearLayout) choose.findViewById(R.id.listLayout)).getChildAt(0).performClick();
        // Tapping the list's first entry queues the form, and startNext launches it, skipping any
        // permission requests queued before it.
        AuthInfoActivity form = startNext(choose);
        // For this kind the form begins at step 2 and the company step is hidden, which the two
        // assertions check before any test relies on it.
        assertEquals(2, form.step);
        assertEquals(View.GONE, form.findViewById(R.id.companyView).getVisibility());
        return form;
    }

    @Test
    public void theServerRefusesAStepMissingWhatItNeedsAndAFinalStepBeforeTheOthers() {
        AuthInfoActivity form = smallMerchantForm("13972100011");

        // Jumping to the card step and submitting it first is refused; the form stays there.
        ((View) form.findViewById(R.id.stepImage4).getParent()).performClick();
        // Clicking the parent of the step-4 image jumps straight to the card step, so steps 2 and
        // 3 have never been submitted.
        View card = form.cardInfoFragment.getView();
        // For this merchant kind the card step hides its account-type row, so no account type has
        // to be chosen.
        assertEquals(View.GONE, ((View) card.findViewById(R.id.accountTypeText).getParent()).getVisibility());
        uploadAuthPhoto(form, card.findViewById(R.id.imageView1), photo("card", Color.CYAN));
        // The photo's address reaches the form data only when the upload finishes; waiting here
        // keeps the later steps from racing it.
        AppRule.waitFor(() -> form.data.settle_bankcard_z_img != null);
        card.findViewById(R.id.bankText).performClick();
        // Path 0, 0, 0 takes the first bank, first city and first branch, then hands the picker's
        // result back to the form.
        pickPath(form, 0, 0, 0);
        type(card.findViewById(R.id.cardNumberText), "6222020000000011");
        type(card.findViewById(R.id.phoneText), "13972100011");
        card.findViewById(R.id.agreeLayout).performClick();
        // The form's own checks pass, so a confirmation dialog opens; after 确定 the refusal comes
        // back as a toast and the step counter stays at 4.
        form.nextBtn.performClick();
        tapInDialog("确定");
        waitToast("请先完成前面的认证步骤");
        assertEquals(4, form.step);

        // The shop step without its photos passes the form, which does not check them, but not
        // the server.
        ((View) form.findViewById(R.id.stepImage3).getParent()).performClick();
        View shop = form.shopInfoFragment.getView();
        type(shop.findViewById(R.id.shopNameText), "小林杂货");
        shop.findViewById(R.id.selectJobText).performClick();
        pickPath(form, 1, 0, 0);
        shop.findViewById(R.id.areaText).performClick();
        pickPath(form, 0, 1, 0);
        type(shop.findViewById(R.id.shopAddressText), "天河路2号");
        type(shop.findViewById(R.id.phoneText), "02088880011");
        type(shop.findViewById(R.id.contactsText), "林小杂");
        type(shop.findViewById(R.id.contactsPhoneText), "13972100012");
        type(shop.findViewById(R.id.shopContactIdText), "440106199505050033");
        form.nextBtn.performClick();
        waitToast("请上传经营场所照片");
        // The step stays at 3, and no shop_auth row exists for the shop, so neither refused step
        // stored anything.
        assertEquals(3, form.step);
        assertTrue(app.api().where("shop_auth", "shop_id", form.data.shop_id).isEmpty());
    }

    @Test
    public void ocrReadsOnlyAPhotoAlreadySubmittedWithItsFields() {
        AuthInfoActivity form = smallMerchantForm("13972100021");
        View manager = form.managerInfoFragment.getView();
        // The same File object is uploaded again below; because it holds identical pixels,
        // recognition can match it to what was submitted with it.
        File idFront = photo("id-front-21", Color.PINK);

        // A new photo can't be read: the fields stay for the user to type.
        uploadAuthPhoto(form, manager.findViewById(R.id.imageView1), idFront);
        // Recognition fails on a picture it has not seen, so the name field stays empty and has to
        // be typed.
        waitToast("未能识别图片中的文字，请手动填写");
        assertEquals("", text(manager, R.id.nameText));
        uploadAuthPhoto(form, manager.findViewById(R.id.imageView2), photo("id-back-21", Color.GRAY));
        AppRule.waitFor(() -> form.data.operator_cert_f_img != null);
        type(manager.findViewById(R.id.nameText), "何小林");
        type(manager.findViewById(R.id.idCodeText), "440106199505050021");
        // The start date is confirmed as the wheels open; tapping isTimeLongLayout is used here in
        // place of picking an end date, which AuthTest does instead.
        pickDate(manager.findViewById(R.id.startTimeText));
        manager.findViewById(R.id.isTimeLongLayout).performClick();
        form.nextBtn.performClick();
        // Reaching step 3 means the operator step was accepted with this photo and these fields.
        AppRule.waitFor(() -> form.step == 3);

        // Back on the step, the same photo again: its submitted fields come back.
        form.preBtn.performClick();
        // Both fields are emptied first, so values that reappear can only come from recognition
        // and not from what the form still held.
        type(manager.findViewById(R.id.nameText), "");
        type(manager.findViewById(R.id.idCodeText), "");
        // The second upload of the same picture fills the fields asynchronously, hence the wait on
        // the name before the ID number is checked.
        uploadAuthPhoto(form, manager.findViewById(R.id.imageView1), idFront);
        AppRule.waitFor(() -> "何小林".equals(text(manager, R.id.nameText)));
        assertEquals("440106199505050021", text(manager, R.id.idCodeText));
    }
}
