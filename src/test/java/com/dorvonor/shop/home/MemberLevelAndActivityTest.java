/*
 * Tests under Robolectric a shop's member level settings (VipSetActivity), its activity list and
 * upload (ActivityListActivity, UploadHdActivity), and the level rights page, each reached by
 * ProfileSteps.openLink or a button. Fields are filled through ProfileSteps dialogs and pickers,
 * and each missing required field is checked by the toast the form gives. The row the screen saved
 * is then read back from the test API's tables. The shop that the number 13986000003 logs into,
 * 8605, carries seeded data the tests rely on: two entries in the level screen's goods list, two
 * activities and level 2.
 */
package com.dorvonor.shop.home;

import android.view.View;
import android.widget.TextView;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.R;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.entity.ActivityInfo;
import com.dorvonor.shop.http.HttpUrlUtils;
import com.dorvonor.shop.info.ProfileSteps;
import com.dorvonor.shop.info.ShopMemberActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.Color;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The member level, shop activities and the level rights. */
@RunWith(RobolectricTestRunner.class)
public class MemberLevelAndActivityTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void setTheMemberLevelFromTheMembersList() {
        ProfileSteps.loginPaid(app, "13986100007");
        // The logged-in account's shop id keys the member_level lookup at the end.
        Object shopId = AppConfig.getLoginAccount().shop_id;
        ShopMemberActivity members = ProfileSteps.openLink("shopMember");
        // The title bar's right button on the members list opens the level settings.
        members.findViewById(R.id.btn_right_text_menu).performClick();
        VipSetActivity level = ProfileSteps.startNext(members);
        // Waits for the current level settings to load before anything is changed.
        AppRule.waitFor(() -> level.vipSetData != null);

        level.fycheckBox.performClick();
        // Each confirm is refused by the first empty required field: first the alias, then the set
        // amount.
        level.confimBtn.performClick();
        ProfileSteps.assertToast("请输入会员别称");
        level.nameLayout.performClick();
        ProfileSteps.typeInDialog("金卡会员");
        level.confimBtn.performClick();
        ProfileSteps.assertToast("请输入指定金额");
        level.zdLayout.performClick();
        ProfileSteps.typeInDialog("199");
        // zdLayout and zgLayout take the amount and the rate, stored as the strings "199" and
        // "90".
        level.zgLayout.performClick();
        ProfileSteps.typeInDialog("90");
        level.confimBtn.performClick();
        // Success finishes the screen; the test waits for that before reading the toast.
        AppRule.waitFor(level::isFinishing);
        ProfileSteps.assertToast("编辑成功");

        Map<String, Object> stored = app.api().where("member_level", "shop_id", shopId).get(0);
        assertEquals("金卡会员", stored.get("level_name"));
        assertEquals("199", stored.get("amount"));
        assertEquals("90", stored.get("buy_rate"));
        // join_type is 1 here, against 2 when joining by buying goods in the next test.
        assertEquals(1, stored.get("join_type"));
        assertEquals(1, stored.get("if_commission"));
    }

    @Test
    public void aMemberLevelJoinedByBuyingGoodsNeedsAPickedGoods() {
        ProfileSteps.loginPaid(app, "13986000003");
        VipSetActivity level = ProfileSteps.openLink("vipSet");
        // Waits until the screen's goods list holds both seeded entries.
        AppRule.waitFor(() -> level.lists.size() == 2);
        level.fycheckBox.performClick();
        level.nameLayout.performClick();
        ProfileSteps.typeInDialog("果园会员");
        // emsCheckFalseLayout switches joining to buying goods and shows the goods picker;
        // confirming without a pick gives the goods toast.
        level.emsCheckFalseLayout.performClick();
        assertEquals(View.VISIBLE, level.selectLayout.getVisibility());
        level.confimBtn.performClick();
        ProfileSteps.assertToast("请指定商品");
        assertEquals("赣南脐橙 5斤", level.lists.get(1).title);
        // Calls the click listener directly with position 1, picking the second goods; goods_ids
        // then holds just 8621.
        level.adapter.getOnItemClickListener().onItemClick(level.adapter, level.recyclerView, 1);
        level.confimBtn.performClick();
        AppRule.waitFor(level::isFinishing);

        Map<String, Object> stored = app.api().where("member_level", "shop_id", 8605).get(0);
        assertEquals(2, stored.get("join_type"));
        assertEquals(List.of(8621), stored.get("goods_ids"));
    }

    @Test
    public void listAndUploadShopActivities() {
        ProfileSteps.loginPaid(app, "13986000003");
        ActivityListActivity activities = ProfileSteps.openLink("uploadActivity");
        // Waits for both seeded activities before checking their order.
        AppRule.waitFor(() -> activities.lists.size() == 2);
        assertEquals("夏日西瓜节", activities.lists.get(0).name);

        activities.addView.performClick();
        UploadHdActivity upload = ProfileSteps.startNext(activities);
        // The title bar's right text button sends the form.
        View send = upload.findViewById(R.id.btn_right_text_menu);
        send.performClick();
        ProfileSteps.assertToast("请输入活动名称");
        upload.inputName.setText("秋季苹果节");
        upload.startTimeText.performClick();
        // The same pickDay(3) for start and end is refused with the end-time toast; moving the end
        // to pickDay(5) passes.
        ProfileSteps.pickDay(3);
        upload.endTimeText.performClick();
        ProfileSteps.pickDay(3);
        send.performClick();
        ProfileSteps.assertToast("结束时间不能早于开始时间");
        upload.endTimeText.performClick();
        ProfileSteps.pickDay(5);
        upload.inputContent.setText("红富士现摘现卖");
        // pickImage runs the given action to open the picker at slot 0, then supplies a generated
        // 400×300 red PNG.
        ProfileSteps.pickImage(upload, () -> upload.selectImageAdapter.getOnItemClickListener()
                .onItemClick(upload.selectImageAdapter, upload.recyclerView, 0), ProfileSteps.imageFile("apple.png", 400, 300, Color.RED));
        // The upload is done once the first image's remote URL is an http URL; the form is sent
        // only after that.
        AppRule.waitFor(() -> HttpUrlUtils.isHttp(upload.imagePaths.get(0).getRemoteUrl()));
        send.performClick();
        AppRule.waitFor(upload::isFinishing);
        ProfileSteps.assertToast("添加成功");

        // The list shows it on top, and the stand-in holds it with its image.
        assertEquals("秋季苹果节", activities.lists.get(0).name);
        List<Map<String, Object>> stored = app.api().where("shop_activity", "shop_id", 8605, "name", "秋季苹果节");
        assertEquals("红富士现摘现卖", stored.get(0).get("content"));
        assertEquals(List.of(upload.imagePaths.get(0).getRemoteUrl()), stored.get(0).get("img_json"));
        // The created row is removed from the table once checked.
        app.api().table("shop_activity").removeAll(stored);

        // An upload that the network loses stops its spinner.
        activities.addView.performClick();
        UploadHdActivity lost = ProfileSteps.startNext(activities);
        // With the API stopped, the image upload fails; its progress view still goes GONE and no
        // remote URL is set.
        app.api().stop();
        ProfileSteps.pickImage(lost, () -> lost.selectImageAdapter.getOnItemClickListener()
                .onItemClick(lost.selectImageAdapter, lost.recyclerView, 0), ProfileSteps.imageFile("pear.png", 400, 300, Color.GREEN));
        AppRule.waitFor(() -> lost.recyclerView.getChildAt(0).findViewById(R.id.uploadProgress).getVisibility() == View.GONE);
        assertEquals(null, lost.imagePaths.get(0).getRemoteUrl());
    }

    @Test
    public void levelRightsByLink() {
        // The seeded shop 8605 is at level 2.
        ProfileSteps.loginPaid(app, "13986000003");
        UserLelveActivity level = ProfileSteps.openLink("userLevel");
        TextView rights = level.findViewById(R.id.htmlText);
        // The rights text arrives asynchronously, so the test waits until htmlText is no longer
        // empty.
        AppRule.waitFor(() -> rights.getText().length() > 0);
        assertEquals("区域内新开店铺获得区域津贴。", rights.getText().toString().trim());
    }
}
