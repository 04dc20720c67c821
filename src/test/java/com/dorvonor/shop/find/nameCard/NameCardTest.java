/*
 * Exercises the name-card screens against the test API: the logged-in merchant's own card and its
 * contact tabs, editing that card, and another merchant's card with its exchange, follow, call and
 * copy actions. Each test logs in through paidLogin, starts screens with AppRule.start and reads
 * back the intents they raise with started. Effects are checked both on screen and in the account,
 * contact and follow rows the API holds.
 */
package com.dorvonor.shop.find.nameCard;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.LoginActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.mark.ShopMarkInfoActivity;
import com.dorvonor.shop.utils.JumpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import static com.dorvonor.shop.find.DiscoverUi.*;
import static com.dorvonor.shop.home.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** Name cards: my card and contacts, editing my card, another merchant's card. */
@RunWith(RobolectricTestRunner.class)
public class NameCardTest {

    @Rule
    public AppRule app = new AppRule();

    /** My card, my contacts, an exchange accepted, whom I follow and who follows me. */
    @Test
    public void myCardAndContacts() {
        paidLogin(app, "13914000002");
        MyNameCardActivity card = AppRule.start(MyNameCardActivity.class, new Intent(getApplication(), MyNameCardActivity.class));
        // Gives the screen's delayed start time to run before the card is read.
        idle(500);
        eventually("苏晴", () -> text(card, R.id.nameText));
        assertEquals("晴天花坊 店长", text(card, R.id.jobText));
        // listFragments index 0 is the contacts tab, whose sub-tabs (changeText, nameCardText,
        // followText, fansText) all fill the same recyclerView.
        NameCardFragment tabs = (NameCardFragment) card.listFragments.get(0);
        View contacts = tabs.getView();
        RecyclerView rows = contacts.findViewById(R.id.recyclerView);
        eventually(Collections.singletonList("周航 13914000003"), () -> column(rows, R.id.nameText));

        contacts.findViewById(R.id.changeText).performClick();
        // Each sub-tab fills a different field of its first entry (from_shop_list,
        // contact_shop_info, to_shop_list), so waiting on that field tells the new tab's data from
        // the one shown before.
        AppRule.waitFor(() -> !tabs.lists.isEmpty() && tabs.lists.get(0).from_shop_list != null);
        View apply = row(rows, R.id.nameText, "吴敏 13914000004");
        // The request time is shown as stored, with only the prefix before it.
        assertEquals("申请时间：" + app.api().find("contact", 14002).get("c_time"), text(apply, R.id.timeText));
        apply.findViewById(R.id.yesBtn).performClick();
        waitForToast("已同意");
        // An accepted request leaves the pending list and its contact row moves to status 1; a new
        // request starts at 0, as anotherMerchantsCard checks.
        assertEquals(Collections.emptyList(), column(rows, R.id.nameText));
        assertEquals(1L, ((Number) app.api().find("contact", 14002).get("status")).longValue());

        contacts.findViewById(R.id.nameCardText).performClick();
        AppRule.waitFor(() -> tabs.lists.size() == 2 && tabs.lists.get(0).contact_shop_info != null);
        // The accepted merchant now heads the contacts, ahead of the one already there.
        assertEquals(Arrays.asList("吴敏 13914000004", "周航 13914000003"), column(rows, R.id.nameText));
        contacts.findViewById(R.id.followText).performClick();
        AppRule.waitFor(() -> tabs.lists.size() == 1 && tabs.lists.get(0).to_shop_list != null);
        assertEquals(Collections.singletonList("林晓 13914000001"), column(rows, R.id.nameText));
        contacts.findViewById(R.id.fansText).performClick();
        // Fans and pending requests both fill from_shop_list, so the size check is what tells them
        // apart here.
        AppRule.waitFor(() -> tabs.lists.size() == 1 && tabs.lists.get(0).from_shop_list != null);
        assertEquals(Collections.singletonList("周航 13914000003"), column(rows, R.id.nameText));
    }

    /** "关注" on my page opens my contacts on whom I follow. */
    @Test
    public void contactsOpenOnWhomIFollowFromMyPage() {
        paidLogin(app, "13914000002");
        // extraIndex 0 opens the contacts tab and extraChildIndex 2 its third sub-tab, whose label
        // is then drawn in colorAccent.
        MyNameCardActivity card = AppRule.start(MyNameCardActivity.class, new Intent(getApplication(), MyNameCardActivity.class)
                .putExtra("extraIndex", 0).putExtra("extraChildIndex", 2));
        idle(500);
        View contacts = card.listFragments.get(0).getView();
        int accent = card.getResources().getColor(R.color.colorAccent);
        assertEquals(accent, ((android.widget.TextView) contacts.findViewById(R.id.followText)).getCurrentTextColor());
        eventually(Collections.singletonList("林晓 13914000001"), () -> column(contacts.findViewById(R.id.recyclerView), R.id.nameText));
    }

    /** A new merchant fills in the card; a missing field and a missing photo are pointed out. */
    @Test
    public void editMyCard() {
        // A merchant with no card yet, so each required field can be missed in turn.
        Map<String, Object> me = paidLogin(app, "13914100021");
        MyNameCardActivity card = AppRule.start(MyNameCardActivity.class, new Intent(getApplication(), MyNameCardActivity.class));
        card.findViewById(R.id.editBtn).performClick();
        EditMyNameCardActivity edit = AppRule.start(EditMyNameCardActivity.class, started(EditMyNameCardActivity.class));
        // The form is filled in from the card once it comes back; a new card has no sex yet (the second choice).
        AppRule.waitFor(() -> Integer.valueOf(2).equals(edit.findViewById(R.id.isMarkTrueLayout).getTag()));
        edit.findViewById(R.id.saveBtn).performClick();
        // With an empty form the name is the first thing refused.
        assertEquals("请输入姓名", toast());

        ((EditText) edit.findViewById(R.id.nameText)).setText("许诺");
        ((EditText) edit.findViewById(R.id.companyText)).setText("诺言烘焙");
        ((EditText) edit.findViewById(R.id.positionText)).setText("店主");
        ((EditText) edit.findViewById(R.id.mobileText)).setText("13700001234");
        ((EditText) edit.findViewById(R.id.wxText)).setText("xunuo_hb");
        ((EditText) edit.findViewById(R.id.remarkText)).setText("手作面包每日现烤。");
        // isMarkFalseLayout is the second choice, stored below as sex 2.
        edit.findViewById(R.id.isMarkFalseLayout).performClick();
        edit.findViewById(R.id.saveBtn).performClick();
        // Every text field is filled, so only the avatar is left to refuse.
        assertEquals("请上传头像，如已选择请等待上传成功", toast());

        ((View) edit.findViewById(R.id.logoImageView).getParent()).performClick();
        // The URL given here is what the saved avatar is checked against below.
        pickImage(edit, "https://img.example/discover/xunuo.png");
        edit.findViewById(R.id.saveBtn).performClick();
        waitForToast("编辑成功");
        assertTrue(edit.isFinishing());
        assertEquals("许诺", me.get("name"));
        assertEquals("https://img.example/discover/xunuo.png", me.get("avatar"));
        assertEquals(2L, ((Number) me.get("sex")).longValue());
        // card_mobile keeps the form's number apart from the login mobile.
        assertEquals("13700001234", me.get("card_mobile"));
        // The card screen still open behind the editor shows the new name and job once it reloads.
        AppRule.waitFor(() -> "许诺".equals(text(card, R.id.nameText)));
        assertEquals("诺言烘焙 店主", text(card, R.id.jobText));
    }

    /** A merchant's card lists that merchant's posts, not those of an alliance with the same id. */
    @Test
    public void aMerchantsCardListsTheirPosts() {
        paidLogin(app, "13914000003");
        // The host screen only serves as a context for JumpUtils.jump; the link's intent is then
        // started on its own.
        MyNameCardActivity host = AppRule.start(MyNameCardActivity.class, new Intent(getApplication(), MyNameCardActivity.class));
        JumpUtils.jump(host, Uri.parse("rrds://rrds.com?res=user&page=nameCard&shop_id=13005"));
        NameCardActivity card = AppRule.start(NameCardActivity.class, started(NameCardActivity.class));
        AppRule.waitFor(() -> !card.lists.isEmpty());
        assertEquals(1, card.lists.size());
        assertEquals("本周招牌菜上新", card.lists.get(0).content);
    }

    /** Another merchant's card: their shop, asking to exchange cards, following, calling a contact. */
    @Test
    public void anotherMerchantsCard() {
        Map<String, Object> me = paidLogin(app, "13914000003");
        MyNameCardActivity host = AppRule.start(MyNameCardActivity.class, new Intent(getApplication(), MyNameCardActivity.class));
        JumpUtils.jump(host, Uri.parse("rrds://rrds.com?res=user&page=nameCard&shop_id=14001"));
        NameCardActivity card = AppRule.start(NameCardActivity.class, started(NameCardActivity.class));
        View head = card.headView;
        // The head is filled once the card loads, so the first read waits; the checks after it
        // read the same state.
        eventually("林晓", () -> text(head, R.id.userNameText));
        assertEquals("晓林优选 创始人", text(head, R.id.posText));
        // Before an exchange the phone is replaced by this notice.
        assertEquals("交换名片后可见", text(head, R.id.phoneText));
        assertEquals("37", text(head, R.id.visitorNumText));
        assertEquals("交换名片", text(head, R.id.exchangeText));
        assertEquals("晓林优选", text(head.findViewById(R.id.shopListLayout), R.id.shopNameText));

        head.findViewById(R.id.exchangeText).performClick();
        // The label turns to pending review, and the API holds the request as a contact row with
        // status 0.
        AppRule.waitFor(() -> "审核中".equals(text(head, R.id.exchangeText)));
        Map<String, Object> asked = app.api().where("contact", "from_merchant_id", me.get("id"), "to_merchant_id", 14001).get(0);
        assertEquals(0L, ((Number) asked.get("status")).longValue());
        // Following is a toggle: one tap adds a follow row, the next removes it.
        head.findViewById(R.id.favText).performClick();
        AppRule.waitFor(() -> "已关注".equals(text(head, R.id.favText)));
        assertEquals(1, app.api().where("follow", "from_merchant_id", me.get("id"), "to_merchant_id", 14001).size());
        head.findViewById(R.id.favText).performClick();
        AppRule.waitFor(() -> "立即关注".equals(text(head, R.id.favText)));
        assertTrue(app.api().where("follow", "from_merchant_id", me.get("id"), "to_merchant_id", 14001).isEmpty());
        // The shop button inside the head opens that merchant's shop by id.
        head.findViewById(R.id.shopListLayout).findViewById(R.id.goShopInfoBtn).performClick();
        assertEquals(14001, started(ShopMarkInfoActivity.class).getIntExtra("extraShopId", 0));

        // A merchant whose cards were exchanged with mine: the phone and the WeChat id are shown and usable.
        JumpUtils.jump(card, Uri.parse("rrds://rrds.com?res=user&page=nameCard&shop_id=14002"));
        NameCardActivity contact = AppRule.start(NameCardActivity.class, started(NameCardActivity.class));
        View contactHead = contact.headView;
        // This label means the cards are exchanged, which is when the phone shows in full.
        eventually("取消交换", () -> text(contactHead, R.id.exchangeText));
        assertEquals("13914000002", text(contactHead, R.id.phoneText));
        // With CALL_PHONE granted the menu entry can start ACTION_CALL directly.
        shadowOf(getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ((View) contactHead.findViewById(R.id.phoneText).getParent()).performClick();
        ListView menu = popup().findViewById(R.id.screenList);
        // The first entry of the phone menu is the one that places the call.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        java.util.List<Intent> opened = started();
        // The call is the last intent started; earlier ones from this test are still in the list.
        Intent call = opened.get(opened.size() - 1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13914000002", call.getDataString());
        ((View) contactHead.findViewById(R.id.wxText).getParent()).performClick();
        // The WeChat row copies the id to the clipboard and confirms with a toast.
        assertEquals("复制成功", toast());
        assertEquals("suqing_hf", ((ClipboardManager) getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
    }

    /** Exchanging cards needs a login and a card with a name and a photo; my own card offers no buttons, only my shop. */
    @Test
    public void exchangingCardsNeedsALoginAndACompleteCard() {
        // No one is logged in yet, so the exchange tap goes to LoginActivity.
        Intent other = new Intent(getApplication(), NameCardActivity.class).putExtra("extraShopId", 14004);
        AppRule.start(NameCardActivity.class, other).headView.findViewById(R.id.exchangeText).performClick();
        assertNotNull(started(LoginActivity.class));

        Map<String, Object> me = paidLogin(app, "13914100022");
        // The same intent is reused after login; waiting for nameCardInfo means the card has
        // loaded before the tap.
        NameCardActivity card = AppRule.start(NameCardActivity.class, other);
        AppRule.waitFor(() -> card.nameCardInfo != null);
        card.headView.findViewById(R.id.exchangeText).performClick();
        AppRule.waitFor(() -> dialog() != null && dialog().isShowing());
        assertEquals("您还未完善名片信息，请先完善信息？", text(dialog().getWindow().getDecorView(), R.id.dialogMessage));
        dialog().findViewById(R.id.dialogPositiveButton).performClick();
        assertNotNull(started(EditMyNameCardActivity.class));
        // The prompt stops the exchange, so no contact row from this merchant exists.
        assertTrue(app.api().where("contact", "from_merchant_id", me.get("id")).isEmpty());

        NameCardActivity mine = AppRule.start(NameCardActivity.class,
                new Intent(getApplication(), NameCardActivity.class).putExtra("extraShopId", ((Number) me.get("id")).intValue()));
        AppRule.waitFor(() -> mine.nameCardInfo != null);
        assertEquals(View.GONE, mine.headView.findViewById(R.id.btnLayout).getVisibility());
        // visit_sum stays unset: opening one's own card is not counted as a visit.
        assertEquals(null, me.get("visit_sum"));
        mine.headView.findViewById(R.id.shopMoreBtn).performClick();
        // shopMoreBtn opens the merchant's own shop, by shop_id rather than merchant id.
        assertEquals(((Number) me.get("shop_id")).intValue(), started(ShopMarkInfoActivity.class).getIntExtra("extraShopId", 0));
    }
}
