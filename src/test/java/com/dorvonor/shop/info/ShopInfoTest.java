/*
 * Drives the shop-info, carousel and live-code screens, each entered through openLink after a paid
 * login, and checks what was saved in the API's tables. Images come from generated PNGs through
 * ProfileSteps.pickImage, and crops run through UCropActivity. The tests wait for the upload
 * progress views to hide before saving. fetch and ImageIO read uploads back through the stored
 * URLs to compare them with what was picked. The last test logs in without marking the shop paid,
 * to check that the live-code buttons start nothing.
 */
package com.dorvonor.shop.info;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.R;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.file.RootFile;
import com.dorvonor.shop.find.BuyShopActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shop info with its images, the home carousel and the group live code. */
@RunWith(RobolectricTestRunner.class)
public class ShopInfoTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * Reads the whole resource at the value's string form into memory. String.valueOf lets a map
     * value be passed directly, and try-with-resources closes the stream.
     */
    static byte[] fetch(Object url) throws IOException {
        try (InputStream in = new URL(String.valueOf(url)).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void editShopInfoWithPickedCroppedAndUploadedImages() throws IOException {
        ProfileSteps.loginPaid(app, "13986100003");
        // This is the API's own shop row. The assertions after saving read it again without
        // refetching.
        Map<String, Object> shop = app.api().find("shop", AppConfig.getLoginAccount().shop_id);
        ShopInfoActivity info = ProfileSteps.openLink("shopInfo");
        TextView name = info.findViewById(R.id.shopNameText);
        // Waits until the name shows, so the screen's data is loaded before saving.
        AppRule.waitFor(() -> name.getText().toString().equals(shop.get("shop_name")));

        // A new shop has no intro and no logo yet: saving says what is missing.
        info.saveBtn.performClick();
        ProfileSteps.assertToast("请输入店铺简介");
        info.findViewById(R.id.shopDesLayout).performClick();
        ProfileSteps.typeInDialog("现烤面包，每日新鲜");
        info.saveBtn.performClick();
        ProfileSteps.assertToast("请选择logo图片，如您已选择，请稍后，图片正在上传");

        // The logo is a 120×120 square. The share image is 1000×1000, which the screen crops.
        File logo = ProfileSteps.imageFile("logo.png", 120, 120, Color.ORANGE);
        ProfileSteps.pickImage(info, info.logoLayout::performClick, logo);
        // Each upload is awaited, through its progress view hiding, before the next pick.
        AppRule.waitFor(() -> info.uploadProgressLogo.getVisibility() == View.GONE);
        ProfileSteps.pickImage(info, info.shareLayout::performClick, ProfileSteps.imageFile("share.png", 1000, 1000, Color.BLUE));
        AppRule.waitFor(() -> info.uploadProgressShare.getVisibility() == View.GONE);
        info.findViewById(R.id.shopNameLayout).performClick();
        ProfileSteps.typeInDialog("麦香烘焙");
        info.phoneLayout.performClick();
        ProfileSteps.typeInDialog("13912345678");
        // listType3 selects list_style 3, which is checked below.
        info.listType3.performClick();
        info.saveBtn.performClick();
        ProfileSteps.assertToast("更新成功");
        assertTrue(info.isFinishing());

        assertEquals("麦香烘焙", shop.get("shop_name"));
        assertEquals("现烤面包，每日新鲜", shop.get("introduction"));
        assertEquals("13912345678", shop.get("kf_mobile"));
        assertEquals(3, shop.get("list_style"));
        // The stand-in serves the uploaded logo back as it was picked, and the share image cropped
        // to the screen's 800:640.
        assertArrayEquals(Files.readAllBytes(logo.toPath()), fetch(shop.get("logo")));
        BufferedImage share = ImageIO.read(new URL(String.valueOf(shop.get("share_img"))));
        assertEquals(1.25, (double) share.getWidth() / share.getHeight(), 0.01);
    }

    @Test
    public void editTheCarouselAddMoveTypeSaveAndDelete() {
        ProfileSteps.loginPaid(app, "13986100004");
        Object shopId = AppConfig.getLoginAccount().shop_id;
        ShopInfoActivity info = ProfileSteps.openLink("shopInfo");
        info.shopLbLayout.performClick();
        EditLbImageActivity carousel = ProfileSteps.startNext(info);
        // Two empty rows are added. Saving with no images gives 请上传图片.
        carousel.addBtn.performClick();
        carousel.addBtn.performClick();
        assertEquals(2, carousel.listLayout.getChildCount());
        carousel.saveBtn.performClick();
        ProfileSteps.assertToast("请上传图片");

        View first = carousel.listLayout.getChildAt(0);
        View second = carousel.listLayout.getChildAt(1);
        // The rows are held as views, so the move can be checked by identity.
        ProfileSteps.pickImage(carousel, first.findViewById(R.id.lbImage)::performClick, ProfileSteps.imageFile("a.png", 900, 600, Color.RED));
        ProfileSteps.pickImage(carousel, second.findViewById(R.id.lbImage)::performClick, ProfileSteps.imageFile("b.png", 900, 600, Color.GREEN));
        // Waits for two uploaded_image rows for this shop, then for the second row's spinner,
        // before editing that row.
        AppRule.waitFor(() -> app.api().where("uploaded_image", "shop_id", shopId).size() == 2);
        AppRule.waitFor(() -> second.findViewById(R.id.uploadProgress).getVisibility() == View.GONE);
        // The second image links to a group buy and moves to the front.
        second.findViewById(R.id.imgTypeLayout).performClick();
        // Menu row 1 gives 拼团详情, saved as url_type 2. The untouched first row keeps url_type 1.
        ProfileSteps.pickMenuRow(1);
        assertEquals("拼团详情", ((TextView) second.findViewById(R.id.imgTypeText)).getText().toString());
        // Moving up puts the second row at index 0. So listorder 0 holds url_type 2 and listorder
        // 1 holds url_type 1, both as Long values.
        second.findViewById(R.id.moveUpBtn).performClick();
        assertEquals(second, carousel.listLayout.getChildAt(0));
        carousel.saveBtn.performClick();
        AppRule.waitFor(() -> carousel.isFinishing());
        ProfileSteps.assertToast("保存成功");
        java.util.List<Map<String, Object>> banners = app.api().where("shop_banner", "shop_id", shopId);
        assertEquals(2, banners.size());
        assertEquals(2L, app.api().where("shop_banner", "shop_id", shopId, "listorder", 0).get(0).get("url_type"));
        assertEquals(1L, app.api().where("shop_banner", "shop_id", shopId, "listorder", 1).get(0).get("url_type"));

        // Opened again, it shows the saved images; one is deleted.
        info.shopLbLayout.performClick();
        EditLbImageActivity again = ProfileSteps.startNext(info);
        AppRule.waitFor(() -> again.listLayout.getChildCount() == 2);
        assertEquals("拼团详情", ((TextView) again.listLayout.getChildAt(0).findViewById(R.id.imgTypeText)).getText().toString());
        // Deleting asks for confirmation. After confirming and saving, one banner remains, the one
        // with url_type 1.
        again.listLayout.getChildAt(0).findViewById(R.id.deleteBtn).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositiveButton).performClick();
        again.saveBtn.performClick();
        AppRule.waitFor(() -> again.isFinishing());
        banners = app.api().where("shop_banner", "shop_id", shopId);
        assertEquals(1, banners.size());
        assertEquals(1L, banners.get(0).get("url_type"));
    }

    @Test
    public void aCarouselImageLinksToOneOfTheShopsGoodsOrGroupBuys() {
        // This account's shop has goods on sale and exactly one group buy. Its banners are read
        // back under shop 8605.
        ProfileSteps.loginPaid(app, "13986000003");
        ShopInfoActivity info = ProfileSteps.openLink("shopInfo");
        info.shopLbLayout.performClick();
        EditLbImageActivity carousel = ProfileSteps.startNext(info);
        carousel.addBtn.performClick();
        View row = carousel.listLayout.getChildAt(0);
        ProfileSteps.pickImage(carousel, row.findViewById(R.id.lbImage)::performClick, ProfileSteps.imageFile("c.png", 900, 600, Color.BLUE));
        AppRule.waitFor(() -> row.findViewById(R.id.uploadProgress).getVisibility() == View.GONE);
        TextView linkTitle = row.findViewById(R.id.linkTitleText);

        // The goods picker lists the shop's goods on sale, newest first.
        row.findViewById(R.id.linkLayout).performClick();
        // Item 0 is the newest goods. Clicking position 1 copies that goods' title into the row's
        // link title.
        BaseQuickAdapter<GoodsInfo, ?> goods = picker(carousel);
        assertEquals("阳光玫瑰葡萄 2斤", goods.getData().get(0).title);
        goods.getOnItemClickListener().onItemClick(goods, carousel.recyclerView, 1);
        assertEquals("赣南脐橙 5斤", linkTitle.getText().toString());
        // As a group buy, the link is picked again from the shop's group buys.
        row.findViewById(R.id.imgTypeLayout).performClick();
        ProfileSteps.pickMenuRow(1);
        row.findViewById(R.id.linkLayout).performClick();
        BaseQuickAdapter<GoodsInfo, ?> groupBuys = picker(carousel);
        assertEquals(1, groupBuys.getData().size());
        groupBuys.getOnItemClickListener().onItemClick(groupBuys, carousel.recyclerView, 0);
        assertEquals("脐橙三人团", linkTitle.getText().toString());
        carousel.saveBtn.performClick();
        AppRule.waitFor(carousel::isFinishing);
        // The saved banner has url_type 2 and type_id 8631, the group buy picked.
        Map<String, Object> banner = app.api().where("shop_banner", "shop_id", 8605).get(0);
        assertEquals(2L, banner.get("url_type"));
        assertEquals(8631L, banner.get("type_id"));

        // Opening the carousel again loads the banner together with its link title.
        info.shopLbLayout.performClick();
        EditLbImageActivity again = ProfileSteps.startNext(info);
        AppRule.waitFor(() -> again.listLayout.getChildCount() == 1);
        assertEquals("脐橙三人团", ((TextView) again.listLayout.getChildAt(0).findViewById(R.id.linkTitleText)).getText().toString());
    }

    /** The carousel's link picker, shown. */
    @SuppressWarnings("unchecked")
    static BaseQuickAdapter<GoodsInfo, ?> picker(EditLbImageActivity carousel) {
        // Asserts the picker panel is showing, then casts the RecyclerView's adapter to goods
        // rows.
        assertEquals(View.VISIBLE, carousel.selectLayout.getVisibility());
        return (BaseQuickAdapter<GoodsInfo, ?>) carousel.recyclerView.getAdapter();
    }

    @Test
    public void setUpTheGroupLiveCode() {
        ProfileSteps.loginPaid(app, "13986100005");
        Object shopId = AppConfig.getLoginAccount().shop_id;
        LiveCodeActivity live = ProfileSteps.openLink("liveCode");
        // liveCodeData is set once loading ends. The code layout stays hidden because no QR image
        // exists yet.
        AppRule.waitFor(() -> live.liveCodeData != null);
        assertEquals(View.GONE, live.codeLayout.getVisibility());

        // Where the code shows: the first place gets a text and is switched on.
        live.displayBtn.performClick();
        LiveCodeDisplaySetActivity display = ProfileSteps.startNext(live);
        // The display screen has three places. Its result is handed back with returnResult after
        // it finishes.
        assertEquals(3, display.listLayout.getChildCount());
        View place = display.listLayout.getChildAt(0);
        place.findViewById(R.id.desLayout).performClick();
        ProfileSteps.typeInDialog("付款后扫码进群");
        // The checkbox switches the place on, which is saved as if_show 1.
        place.findViewById(R.id.fycheckBox).performClick();
        display.saveBtn.performClick();
        AppRule.waitFor(display::isFinishing);
        ProfileSteps.returnResult(live, display);
        Map<String, Object> code = app.api().where("live_code", "shop_id", shopId).get(0);
        Map<?, ?> first = (Map<?, ?>) ((java.util.List<?>) code.get("set_lists")).get(0);
        assertEquals("付款后扫码进群", first.get("content"));
        assertEquals(1L, first.get("if_show"));

        // A QR image with its expiry and scan count.
        live.editBtn.performClick();
        EditLiveCodeActivity edit = ProfileSteps.startNext(live);
        // Adding with no expiry gives 请选择有效期. The steps that work are expiry, count, image, then
        // add.
        edit.addBtn.performClick();
        ProfileSteps.assertToast("请选择有效期");
        edit.timeText.performClick();
        // pickDay(7) sets the expiry seven days from today. The row keeps it as end_time, which is
        // compared with the display and the live_code_image row.
        ProfileSteps.pickDay(7);
        edit.countText.performClick();
        ProfileSteps.typeInDialog("10");
        ProfileSteps.pickImage(edit, edit.codeImage::performClick, ProfileSteps.imageFile("qr.png", 300, 300, Color.BLACK));
        // codeUrl is set once the upload ends.
        AppRule.waitFor(() -> edit.codeUrl != null);
        edit.addBtn.performClick();
        assertEquals(1, edit.listLayout.getChildCount());
        String expiry = edit.imageCodeInfos.get(0).end_time;
        edit.findViewById(R.id.btn_right_text_menu).performClick();
        AppRule.waitFor(edit::isFinishing);
        ProfileSteps.returnResult(live, edit);
        AppRule.waitFor(() -> live.codeLayout.getVisibility() == View.VISIBLE);
        // The count entered, 10, shows as 10/10.
        assertEquals("10/10", live.countNumText.getText().toString());
        assertEquals(expiry, live.endTimeText.getText().toString());
        assertEquals(1, app.api().where("live_code_image", "shop_id", shopId, "end_time", expiry).size());
        live.saveCodeBtn.performClick();
        // The saved file is named after the MD5 of the live code URL plus .jpg.
        File saved = new File(RootFile.createImagePath(RootFile.md5(live.liveCodeData.data.livecode) + ".jpg"));
        AppRule.waitFor(() -> saved.length() > 0);
        ProfileSteps.assertToast("图片已保存在：" + saved.getPath());

        // Switched on and saved.
        live.fycheckBox.performClick();
        live.saveBtn.performClick();
        AppRule.waitFor(live::isFinishing);
        ProfileSteps.assertToast("保存成功");
        // if_livecode is read from the same map that was fetched earlier.
        assertEquals(1, code.get("if_livecode"));
    }

    /** An unpaid shop gets no live code: 显示设置 and 编辑 then open nothing (they once crashed). */
    @Test
    public void anUnpaidShopsGroupLiveCodeOpensNoEditor() {
        // This login does not mark the shop paid, so the buy screen starts. Clearing it means any
        // later intent comes from the buttons.
        app.login("13986100005");
        LiveCodeActivity live = ProfileSteps.openLink("liveCode");
        ProfileSteps.started(BuyShopActivity.class);
        shadowOf(live).clearNextStartedActivities();
        live.displayBtn.performClick();
        live.editBtn.performClick();
        AppRule.settle();
        // Neither button starts a screen, and the live-code screen stays open.
        assertNull(shadowOf(live).getNextStartedActivity());
        assertFalse(live.isFinishing());
    }
}
