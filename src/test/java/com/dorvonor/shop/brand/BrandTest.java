/*
 * Exercises brand stores through the UI with Robolectric and checks both screen text and the
 * records in the test api. findTab switches the main screen to the find tab and returns the first
 * child fragment of BrandFragment. Callers cast that fragment to CreateBrandFragment for a shop
 * without a brand, or to AlianceDetailFragment for a brand owner. brandMenu builds on findTab to
 * reach BrandMenuActivity through the 管理 button. The tests create a brand, edit its info, manage
 * the synced goods board and check which invitation cards each shop edition sees; each one logs in
 * a seeded shop first, which the helpers rely on.
 */
package com.dorvonor.shop.brand;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.brand.child.SyncRecommActivity;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.find.AlianceDetailFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.dorvonor.shop.auth.AuthSteps.choosePhoto;
import static com.dorvonor.shop.auth.AuthSteps.dialogShowing;
import static com.dorvonor.shop.auth.AuthSteps.loginPaid;
import static com.dorvonor.shop.auth.AuthSteps.nextStarted;
import static com.dorvonor.shop.auth.AuthSteps.photo;
import static com.dorvonor.shop.auth.AuthSteps.rowWithText;
import static com.dorvonor.shop.auth.AuthSteps.rows;
import static com.dorvonor.shop.auth.AuthSteps.startNext;
import static com.dorvonor.shop.auth.AuthSteps.text;
import static com.dorvonor.shop.auth.AuthSteps.tapInDialog;
import static com.dorvonor.shop.auth.AuthSteps.waitToast;
import static com.dorvonor.shop.auth.AuthSteps.waitToastStartingWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Brand stores: creating one from the find tab, its menu, editing, inviting, its goods board. */
@RunWith(RobolectricTestRunner.class)
public class BrandTest {

    /** 山茶花, the brand of the seeded head shop 13972600001. */
    static final int BRAND = 72961;

    @Rule
    public AppRule app = new AppRule();

    /** The find tab of the main screen, with what the brand fragment shows in it. */
    static Fragment findTab(MainActivity main) {
        // Settling after the tab tap lets the fragment transaction run before BrandFragment is
        // looked up.
        main.findViewById(R.id.tab_find).performClick();
        AppRule.settle();
        BrandFragment brand = brandFragment(main);
        // The brand fragment adds its child only after an asynchronous step, so an empty child
        // list means the page has not decided yet.
        AppRule.waitFor(() -> !brand.getChildFragmentManager().getFragments().isEmpty());
        // Only the first child is returned; callers cast it to the screen they expect, so a shop
        // in the wrong state fails with a ClassCastException.
        return brand.getChildFragmentManager().getFragments().get(0);
    }

    static BrandFragment brandFragment(MainActivity main) {
        // The scan is by type over the main activity's top-level fragments and returns the first
        // match, independent of tags or container ids.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BrandFragment) {
                return (BrandFragment) fragment;
            }
        }
        // An AssertionError makes a missing fragment count as a test failure rather than an error.
        throw new AssertionError("the find tab has no brand fragment");
    }

    /** The brand's page in the find tab ▸ 管理 ▸ the brand menu, as its owner opens it. */
    static BrandMenuActivity brandMenu() {
        // A null intent gives MainActivity its default start; the owner must already be logged in
        // for the find tab to show AlianceDetailFragment.
        MainActivity main = AppRule.start(MainActivity.class, null);
        AlianceDetailFragment page = (AlianceDetailFragment) findTab(main);
        View manage = page.getView().findViewById(R.id.actionBtnText);
        // The action text loads with the page, so tapping before it reads 管理 could hit an unloaded
        // button or one with another action.
        AppRule.waitFor(() -> "管理".equals(((android.widget.TextView) manage).getText().toString()));
        manage.performClick();
        AppRule.settle();
        // startNext launches the activity the tap queued and returns it typed as the caller's
        // variable.
        return startNext(main);
    }

    @Test
    public void createsABrandStoreFromTheFindTab() {
        int shopId = loginPaid(app, "13972600201");
        // The brand edition, bought (a test's own call: it is paid for).
        app.api().find("shop", shopId).put("version", 2);
        MainActivity main = AppRule.start(MainActivity.class, null);
        // With version 2 set and no brand yet, the find tab shows the creation form, which the
        // cast relies on.
        CreateBrandFragment create = (CreateBrandFragment) findTab(main);

        // The form checks the name first and then the logo, so each empty submit must give its own
        // toast before the next field is filled.
        create.nextBtn.performClick();
        waitToast("请输入品牌名称");
        create.inputName.setText("青柠小铺");
        create.nextBtn.performClick();
        waitToast("请上传LOGO，如已选择请等待上传完成再试");
        create.logoImageView.performClick();
        choosePhoto(main, photo("brand-logo", Color.GREEN));
        create.bgImageView.performClick();
        choosePhoto(main, photo("brand-back", Color.ORANGE));
        // Uploads finish in the background and fill logo and bg with stored URLs, so tapping next
        // before this wait would still get the logo toast.
        AppRule.waitFor(() -> create.logo != null && !create.logo.isEmpty() && create.bg != null && !create.bg.isEmpty());
        create.inputRemark.setText("社区里的青柠主题生活小铺");

        // Without a name card the brand can't be made: the app offers to complete the card.
        create.nextBtn.performClick();
        // dialogShowing returns null while no dialog with that message is up, which makes it
        // usable as a wait condition.
        AppRule.waitFor(() -> dialogShowing("您还未完善名片信息，请先完善信息？") != null);
        tapInDialog("去完善");
        // Only the target class of the card screen is checked and that screen is never run, so the
        // next lines write the card fields straight into the account record.
        assertEquals("com.dorvonor.shop.find.nameCard.EditMyNameCardActivity", nextStarted(main).getComponent().getClassName());
        // The card, as the name card screen saves it.
        Map<String, Object> account = app.api().where("account", "mobile", "13972600201").get(0);
        // A name and avatar on the account are what let the next submit pass the name-card check.
        account.put("name", "青柠");
        account.put("avatar", create.logo);

        // The form still holds name, logo, background and remark, so this tap goes straight to
        // creation.
        create.nextBtn.performClick();
        waitToast("创建成功");
        // After creation the brand fragment swaps its child to the detail page; waiting on that
        // swap avoids a fixed delay.
        AppRule.waitFor(() -> brandFragment(main).getChildFragmentManager().getFragments().get(0) instanceof AlianceDetailFragment);
        Map<String, Object> shop = app.api().find("shop", shopId);
        // The new brand is reached through the shop's alliance_brand_id, so this also proves the
        // shop record was linked.
        Map<String, Object> brand = app.api().find("alliance", shop.get("alliance_brand_id"));
        assertEquals("青柠小铺", brand.get("name"));
        // A brand made from this form must carry join_type 3.
        assertEquals(3, ((Number) brand.get("join_type")).intValue());
        // The stored logo and back_img must be exactly the URLs the uploads produced.
        assertEquals(create.logo, brand.get("logo"));
        assertEquals(create.bg, brand.get("back_img"));
    }

    @Test
    public void editsTheBrandInfoFromTheBrandMenu() {
        loginPaid(app, "13972600001");
        BrandMenuActivity menu = brandMenu();
        // The brand id reaches the menu as extraAllianceId; 0 would mean the extra was missing.
        assertEquals(BRAND, menu.getIntent().getIntExtra("extraAllianceId", 0));
        rowWithText(menu.findViewById(R.id.recyclerView), "品牌信息").performClick();
        EditBrandActivity edit = startNext(menu);
        AppRule.waitFor(() -> "山茶花".equals(edit.lmNameText.getText().toString()));
        // The toggles keep their state as an Integer tag: is_fx starts at 0 and the one tap below
        // makes the saved is_fx 1, while the untouched is_public stays 1.
        assertEquals(0, edit.is_fxImg.getTag());
        assertEquals(1, edit.is_publicImg.getTag());

        // An empty intro must be refused with 请输入联盟简介 before anything is saved.
        edit.lmDesText.setText("");
        edit.saveBtn.performClick();
        waitToast("请输入联盟简介");
        edit.lmDesText.setText("山茶花：门店统一选品，子店同步上下架");
        edit.is_fxImg.performClick();
        edit.saveBtn.performClick();
        waitToast("编辑成功");
        // A successful save closes the edit screen.
        assertTrue(edit.isFinishing());
        Map<String, Object> brand = app.api().find("alliance", BRAND);
        assertEquals("山茶花：门店统一选品，子店同步上下架", brand.get("remark"));
        assertEquals(1, ((Number) brand.get("is_fx")).intValue());
        assertEquals(1, ((Number) brand.get("is_public")).intValue());
    }

    @Test
    public void theGoodsBoardSyncsChosenGoodsAndKeepsAtLeastOne() {
        loginPaid(app, "13972600001");
        BrandMenuActivity menu = brandMenu();
        rowWithText(menu.findViewById(R.id.recyclerView), "同步商品").performClick();
        SyncRecommActivity board = startNext(menu);
        assertEquals("该板块下的商品会自动跟子店进行上下架同步", text(board.getWindow().getDecorView(), R.id.titleText));
        // The seeded brand has no synced goods yet, so the empty view must show before anything is
        // added.
        AppRule.waitFor(() -> board.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);

        board.findViewById(R.id.addBtn).performClick();
        // getNextStartedActivity consumes the intent, so the picker is never launched; its result
        // is delivered by hand below.
        Intent pick = shadowOf(board).getNextStartedActivity();
        assertEquals("com.dorvonor.shop.find.SelectGoodsActivity", pick.getComponent().getClassName());
        assertEquals(BRAND, pick.getIntExtra("extraAllianceId", 0));
        // Only ids are set on the chosen goods, so the title, price, stock and shop name checked
        // below must come from the board's own api load.
        ArrayList<GoodsInfo> chosen = new ArrayList<>();
        for (int id : new int[]{72971, 72972}) {
            GoodsInfo goods = new GoodsInfo();
            goods.id = id;
            chosen.add(goods);
        }
        // receiveResult hands the list back under extraData as if SelectGoodsActivity had returned
        // RESULT_OK.
        shadowOf(board).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("extraData", chosen));
        RecyclerView list = board.findViewById(R.id.recyclerView);
        // The wait covers both the count and the first row's title, because the adapter can report
        // items before their rows are bound.
        AppRule.waitFor(() -> list.getAdapter().getItemCount() == 2 && !rows(list).isEmpty()
                && "山茶花洗衣液 2kg".equals(text(rows(list).get(0), R.id.titleText)));
        View soap = rowWithText(list, "山茶花洗衣液 2kg");
        assertEquals("售价￥45.00", text(soap, R.id.priceText));
        assertEquals("库存200", text(soap, R.id.xlAndKcText));
        assertEquals("山茶花品牌总店", text(soap, R.id.nameText));
        assertEquals(View.VISIBLE, soap.findViewById(R.id.deleteBtn).getVisibility());
        // goods_id_arr keeps the chosen order and holds longs, so the comparison uses 72971L and
        // 72972L.
        assertEquals(List.of(72971L, 72972L), app.api().find("alliance", BRAND).get("goods_id_arr"));

        soap.findViewById(R.id.deleteBtn).performClick();
        // The removal is awaited in the api first, then in the list, which reloads after the
        // server change.
        AppRule.waitFor(() -> ((List<?>) app.api().find("alliance", BRAND).get("goods_id_arr")).size() == 1);
        AppRule.waitFor(() -> list.getAdapter().getItemCount() == 1);
        rows(list).get(0).findViewById(R.id.deleteBtn).performClick();
        // The last remaining goods cannot be removed: the tap only toasts, and goods_id_arr still
        // holds the other id.
        waitToast("请至少保留一个商品");
        assertEquals(List.of(72972L), app.api().find("alliance", BRAND).get("goods_id_arr"));
    }

    @Test
    public void invitesShopsWithCardsAndASaveablePoster() {
        loginPaid(app, "13972600001");
        MainActivity main = AppRule.start(MainActivity.class, null);
        // As the shop tab's invite button opens it.
        BrandInviteActivity invite = AppRule.start(BrandInviteActivity.class, new Intent(main, BrandInviteActivity.class));
        // The brand name arrives asynchronously, so non-empty text marks the page as loaded before
        // it is compared with the api record.
        AppRule.waitFor(() -> !text(invite.getWindow().getDecorView(), R.id.nameText).isEmpty());
        assertEquals(app.api().find("alliance", BRAND).get("name"), text(invite.getWindow().getDecorView(), R.id.nameText));
        // A brand owner sees all three cards, including the first one with its odd id
        // imageLayouy1.
        for (int card : new int[]{R.id.imageLayouy1, R.id.imageLayout2, R.id.imageLayout3}) {
            assertEquals(View.VISIBLE, invite.findViewById(card).getVisibility());
        }

        invite.findViewById(R.id.imageLayout2).performClick();
        AppRule.settle();
        // nextStarted only reads the queued intent, so only the target class of the shop
        // invitation is checked.
        assertEquals("com.dorvonor.shop.home.InviteShopActivity", nextStarted(invite).getComponent().getClassName());
        // The brand-shop card opens the shop's own poster, which the stand-in makes and serves.
        invite.findViewById(R.id.imageLayout3).performClick();
        AppRule.settle();
        Activity brandPoster = startNext(invite);
        String url = brandPoster.getIntent().getStringExtra("extraCodeUrl");
        // The poster URL must start with the test api's base URL; the message argument shows the
        // actual value when the check fails.
        assertTrue(String.valueOf(url), url != null && url.startsWith(app.api().baseUrl()));
        // A drawable on the image view means the poster was fetched and decoded.
        AppRule.waitFor(() -> ((ImageView) brandPoster.findViewById(R.id.imageView)).getDrawable() != null);

        invite.findViewById(R.id.imageLayouy1).performClick();
        InviteSetActivity poster = startNext(invite);
        ImageView image = poster.findViewById(R.id.imageView);
        // The save is tapped only once the poster image is shown.
        AppRule.waitFor(() -> image.getDrawable() != null);
        poster.findViewById(R.id.saveBtn).performClick();
        // The save toast carries the file path after the 图片保存在： prefix; cutting the prefix gives
        // the path, and a non-zero length shows bytes were written.
        File saved = new File(waitToastStartingWith("图片保存在：").substring("图片保存在：".length()));
        assertTrue(saved.length() > 0);
    }

    @Test
    public void aStandardShopIsOfferedOnlyTheShopInvitations() {
        loginPaid(app, "13972600202");
        MainActivity main = AppRule.start(MainActivity.class, null);
        BrandInviteActivity invite = AppRule.start(BrandInviteActivity.class, new Intent(main, BrandInviteActivity.class));
        // The first card is hidden only after the shop's edition loads, so the test waits for
        // GONE; the two shop invitation cards must stay visible.
        AppRule.waitFor(() -> invite.findViewById(R.id.imageLayouy1).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, invite.findViewById(R.id.imageLayout2).getVisibility());
        assertEquals(View.VISIBLE, invite.findViewById(R.id.imageLayout3).getVisibility());
    }
}
