/*
 * Exercises the alliance list opened from the Discover tab, the name-card prompt it shows, and the
 * flow that creates and then edits an alliance. The allianceList helper clicks the tab's alliance
 * row, takes the LmListActivity it starts and waits until more than one row has loaded. The first
 * test joins one alliance, then checks that it is listed once under the joined heading and left
 * out of the suggestions. The second test follows the prompt to the name-card editor for a
 * merchant created without a name. The third test validates the create form, uploads a logo and a
 * background, saves, refreshes the list, shares the new alliance to WeChat and edits its
 * description.
 */
package com.dorvonor.shop.find;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.R;
import com.dorvonor.shop.find.nameCard.EditMyNameCardActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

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
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Alliances: browsing them, and creating and editing one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AllianceListTest {

    @Rule
    public AppRule app = new FindRule();

    /** The alliance list, opened from the Discover tab's alliance row title. */
    private LmListActivity allianceList() {
        FindFragment find = Screens.findTab();
        find.lmBtn.performClick();
        LmListActivity list = Screens.next(find.getActivity(), LmListActivity.class);
        // More than one row is needed because row 0 is a section heading, not an alliance.
        AppRule.waitFor(() -> list.lists.size() > 1);
        Screens.idle(100);
        return list;
    }

    @Test
    public void browseTheAlliancesJoinedAndSuggested() {
        Screens.merchant(app, "13913500001", "秦浏览");
        // Joining 13001 first gives the list a joined section. The toast confirms the join went
        // through before the list loads.
        Screens.toast("加入成功", () -> AllianceTest.open(13001).actionBtnText.performClick());
        LmListActivity list = allianceList();
        String shown = Screens.texts(list.recyclerView);
        assertTrue(shown, shown.startsWith("我加入的\n城南服装联盟\n创建人：陈立"));
        // The count must be exactly one: the joined alliance must not appear again among the
        // suggestions.
        assertEquals(1, list.lists.stream().filter(a -> "城南服装联盟".equals(a.name)).count());
        // The suggestions: every other alliance, the joined one left out.
        assertEquals("可能感兴趣的联盟", list.lists.get(2).titleText);
        // Suggestions start at index 3. Index 0 is the joined heading, 1 the joined alliance and 2
        // the suggestions heading.
        List<Integer> suggested = list.lists.subList(3, list.lists.size()).stream().map(a -> a.id).collect(Collectors.toList());
        assertTrue(suggested.toString(), suggested.containsAll(Arrays.asList(13002, 13003, 13004, 13005)) && !suggested.contains(13001));

        Screens.row(list.recyclerView, list.lists.get(3).name).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(AllianceDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the alliance id in the extraAllianceId extra. The default of
        // 0 makes a missing extra fail the check.
        assertEquals(list.lists.get(3).id, detail.getIntExtra("extraAllianceId", 0));
    }

    @Test
    public void theListAsksForANameCardFirst() {
        Screens.merchant(app, "13913500002", null);
        LmListActivity list = allianceList();
        // The prompt appears on opening the list because this merchant was created with no name.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(prompt.getWindow().getDecorView()).contains("您还未完善名片信息"));
        prompt.findViewById(R.id.dialogPositiveButton).performClick();
        assertEquals(EditMyNameCardActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "h2000dp") // the whole list shows, its load-more row too
    public void createAnAllianceWithItsImagesThenEditIt() {
        Map<String, Object> me = Screens.merchant(app, "13913500003", "韩创建");
        LmListActivity list = allianceList();
        list.createBtn.performClick();
        CreateLmActivity create = Screens.next(list, CreateLmActivity.class);
        // Saving an empty form stops at the first missing field, the name, and shows a toast.
        create.saveBtn.performClick();
        assertEquals("请输入联盟名称", ShadowToast.getTextOfLatestToast());
        create.lmNameText.setText("东街烘焙联盟");
        create.lmDesText.setText("东街烘焙店互助");
        create.joinDesText.setText("烘焙店主可申请");
        create.joinTypeLayout.performClick();
        Screens.pickMenu("人工审核");
        create.saveBtn.performClick();
        // With the text fields and join type filled, the form next requires the logo. The toast
        // also covers a logo that was picked but not yet uploaded.
        assertEquals("请上传LOGO，如已选择请等待上传完成再试", ShadowToast.getTextOfLatestToast());
        Screens.pickImages(create, create.logoImageView::performClick, Screens.image("lm-logo.png", 0x336699));
        // create.logo is set only after the upload finishes. Waiting on it keeps the next save
        // from hitting the upload check again.
        AppRule.waitFor(() -> !TextUtils.isEmpty(create.logo));
        Screens.pickImages(create, create.bgImageView::performClick, Screens.image("lm-bg.png", 0x996633));
        AppRule.waitFor(() -> !TextUtils.isEmpty(create.bg));
        Screens.toast("创建成功", () -> create.saveBtn.performClick());
        assertTrue(create.isFinishing());
        Map<String, Object> alliance = app.api().where("alliance", "merchant_id", me.get("id")).get(0);
        assertEquals("东街烘焙联盟", alliance.get("name"));
        // The manual-review menu entry is stored as join_type 2.
        assertEquals(2, ((Number) alliance.get("join_type")).intValue());
        // The stored logo is the uploaded image's address, not the local file.
        assertTrue(alliance.get("logo").toString().startsWith("http"));

        // Back on the list, still open, a pull shows it with each suggestion once.
        com.dorvonor.shop.home.Screens.pullToRefresh(list.referLayout);
        // The refresh is triggered through the pull-to-refresh layout, and the test waits until
        // the layout stops refreshing.
        AppRule.waitFor(() -> !list.referLayout.isRefreshing());
        AppRule.settle();
        String shown = Screens.texts(list.recyclerView);
        assertTrue(shown, shown.startsWith("我创建的\n东街烘焙联盟\n创建人：韩创建"));
        // After the refresh the pre-existing alliance still appears once, so reloading doesn't add
        // a second copy of the suggestions.
        assertEquals(1, list.lists.stream().filter(a -> "城南服装联盟".equals(a.name)).count());

        AlianceDetailFragment detail = AllianceTest.open(((Number) alliance.get("id")).intValue());
        // For its creator the alliance page's action button reads as manage, and it opens the edit
        // form instead of joining.
        assertEquals("管理", detail.actionBtnText.getText().toString());
        // Shared to WeChat as a mini program card of the alliance, its logo the thumbnail.
        List<BaseReq> wechat = Screens.wechat();
        Screens.withText(detail.getActivity().findViewById(R.id.tool_bar), "分享").performClick();
        AppRule.waitFor(() -> !wechat.isEmpty());
        WXMiniProgramObject card = (WXMiniProgramObject) ((SendMessageToWX.Req) wechat.get(0)).message.mediaObject;
        // The card path opens the alliance detail page, with the new alliance's id as its query
        // parameter.
        assertEquals("/discover/pages/union/detail/detail?id=" + alliance.get("id"), card.path);
        assertEquals("东街烘焙联盟", ((SendMessageToWX.Req) wechat.get(0)).message.title);
        detail.actionBtnText.performClick();
        CreateLmActivity edit = Screens.next(detail.getActivity(), CreateLmActivity.class);
        // The edit form fills in the saved alliance after it opens, so the test waits for the name
        // before changing any field.
        AppRule.waitFor(() -> "东街烘焙联盟".equals(edit.lmNameText.getText().toString()));
        // The stored join_type comes back as its menu label.
        assertEquals("人工审核", edit.joinTypeText.getText().toString());
        edit.lmDesText.setText("东街烘焙店联合进货");
        Screens.toast("编辑成功", () -> edit.saveBtn.performClick());
        // The description field is saved as the alliance's remark.
        assertEquals("东街烘焙店联合进货", alliance.get("remark"));
    }
}
