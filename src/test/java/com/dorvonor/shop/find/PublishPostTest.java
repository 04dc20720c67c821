/*
 * Drives the Discover compose screen the way a merchant would. It checks the validation toasts,
 * uploads two album images, adds a goods item and limits the post to an alliance, then publishes.
 * It then reads the saved bbs_post row from the test API and opens the post to save and copy it. A
 * second test shows a merchant being sent to EditMyNameCardActivity by a name-card prompt.
 */
package com.dorvonor.shop.find;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.PopupWindow;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.R;
import com.dorvonor.shop.find.nameCard.EditMyNameCardActivity;
import com.dorvonor.shop.http.HttpUrlUtils;
import com.dorvonor.shop.utils.JumpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a forum post. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PublishPostTest {

    /**
     * Declared as AppRule but built as FindRule, so login and api() come from the base while every
     * screen Screens started is closed after each test.
     */
    @Rule
    public AppRule app = new FindRule();

    /** The compose screen, opened from the Discover tab's "发布" button. */
    private CreateLmCircleActivity compose() {
        FindFragment find = Screens.findTab();
        find.createLmBtn.performClick();
        CreateLmCircleActivity compose = Screens.next(find.getActivity(), CreateLmCircleActivity.class);
        AppRule.settle();
        return compose;
    }

    @Test
    public void publishAPostWithImagesAndGoodsForAllianceMembers() {
        // Both tests pass a null name, so whether the compose screen asks for a name card rests on
        // the account the test API holds for each mobile.
        Screens.merchant(app, "13913000001", null);
        CreateLmCircleActivity compose = compose();
        // Waits for the alliances to load; the visibility menu later chooses one of them by name.
        AppRule.waitFor(() -> !compose.allianceInfos.isEmpty());
        compose.sendBtn.performClick();
        // Empty text is refused before missing media, so the two toasts only come in this order.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        compose.inputText.setText("会员日新品预览");
        compose.sendBtn.performClick();
        assertEquals("图片和视频至少上传一种", ShadowToast.getTextOfLatestToast());

        // Tapping the grid's first child is the trigger that opens the image dialog; the two
        // colours keep the files' pixels apart.
        Screens.pickImages(compose, () -> compose.recyclerView.getChildAt(0).performClick(),
                Screens.image("post-a.png", 0x228844), Screens.image("post-b.png", 0x884422));
        // An image counts as uploaded only when it has a positive id and an http remote URL, so
        // both must pass.
        AppRule.waitFor(() -> compose.imagePaths.stream().filter(p -> p.id > 0)
                .filter(p -> HttpUrlUtils.isHttp(p.getRemoteUrl())).count() == 2);

        compose.selectGoodsBtn.performClick();
        SelectGoodsActivity select = Screens.next(compose, SelectGoodsActivity.class);
        Screens.idle(300);
        SelectGoodsFragment own = select.listFragments.get(0);
        AppRule.waitFor(() -> !own.lists.isEmpty());
        Screens.idle(100);
        Screens.row(own.recyclerView, "纯棉T恤").performClick();
        select.addGoodsBtn.performClick();
        // The selector is not returned through the system here, so its result code and intent are
        // handed to compose by hand, as onActivityResult would get them.
        shadowOf(compose).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertTrue(Screens.texts(compose.listLayout).contains("纯棉T恤"));

        compose.permissionLayout.performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.idle(50);
        Screens.row(menu.getContentView().findViewById(R.id.listLayout), "城南服装联盟").performClick();
        menu.getContentView().findViewById(R.id.cancenBtn).performClick();
        assertEquals("联盟成员可见", compose.permissionText.getText().toString());

        Screens.toast("发布成功", () -> compose.sendBtn.performClick());
        assertTrue(compose.isFinishing());
        // The post is found by merchant and content; show_type 1 and group_ids [13001] are how the
        // alliance-only choice was stored.
        Map<String, Object> post = app.api().where("bbs_post", "merchant_id", 13001, "content", "会员日新品预览").get(0);
        assertEquals(2, ((List<?>) post.get("img")).size());
        assertEquals(Arrays.asList(13001L), post.get("goods_ids"));
        assertEquals(1, ((Number) post.get("show_type")).intValue());
        assertEquals(Arrays.asList(13001L), post.get("group_ids"));

        // The post's images saved to the album and its text copied, ready to post elsewhere.
        BbsInfoActivity read = Screens.jump(BbsInfoActivity.class, JumpUtils.BBS_INFO_URL + "&id=" + post.get("id"));
        // bbsInfo is set once the post has loaded; the short idle lets its views bind before the
        // download button is tapped.
        AppRule.waitFor(() -> read.bbsInfo != null);
        Screens.idle(100);
        Screens.toast("图片/视频已保存至相册，文案已复制，快去发表吧", () -> read.downloadBtn.performClick());
        ClipboardManager clipboard = (ClipboardManager) read.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("会员日新品预览", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void publishingAsksForANameCardFirst() {
        Screens.merchant(app, "13913600001", null);
        CreateLmCircleActivity compose = compose();
        // No tap is needed: the prompt shows by itself once the compose screen has started.
        AppRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(prompt.getWindow().getDecorView()).contains("您还未完善名片信息"));
        prompt.findViewById(R.id.dialogPositiveButton).performClick();
        assertEquals(EditMyNameCardActivity.class.getName(), shadowOf(compose).getNextStartedActivity().getComponent().getClassName());
    }
}
