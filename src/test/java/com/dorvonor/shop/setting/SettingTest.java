/*
 * Checks the settings screen and About us, reached from the My tab of MainActivity: the cache size
 * and its clearing, the agreement links, and the buttons for shop info and the name card.
 * openMyTab logs in a paid shop and waits until the My page has drawn its list before any button
 * is tapped. webOf checks that an agreement screen has finished and handed on to the web screen,
 * and returns that intent so its url and title extras can be checked.
 */
package com.dorvonor.shop.setting;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.home.HtmlWebActivity;
import com.dorvonor.shop.info.ProfileSteps;
import com.dorvonor.shop.find.nameCard.MyNameCardActivity;
import com.dorvonor.shop.info.ShopInfoActivity;
import com.dorvonor.shop.manager.FileManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings and About us. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Rule
    public AppRule app = new AppRule();

    private MainActivity openMyTab() {
        ProfileSteps.loginPaid(app, "13986100001");
        MainActivity main = AppRule.start(MainActivity.class, null);
        main.findViewById(R.id.tab_my).performClick();
        // The wait on listLayout means the My page's answer is in before the settings button is
        // tapped.
        AppRule.waitFor(() -> ((LinearLayout) main.findViewById(R.id.listLayout)).getChildCount() > 0);
        return main;
    }

    /** The web page an agreement screen hands on to. */
    private static Intent webOf(AgreementActivity agreement) {
        // The agreement screen must already be finishing, having handed straight on to the web
        // page.
        assertTrue(agreement.isFinishing());
        Intent web = ProfileSteps.nextStarted(agreement);
        assertEquals(HtmlWebActivity.class.getName(), web.getComponent().getClassName());
        return web;
    }

    @Test
    public void settingsMeasureAndClearTheCacheAndOpenAgreementsAndShopInfo() throws IOException {
        // The file is sized to 3 × 512 × 1024 = 1,572,864 bytes, 1.5 MB, without writing content;
        // setLength only sets its length.
        File cached = new File(FileManager.getAppImageDir(), "photo.jpg");
        try (RandomAccessFile file = new RandomAccessFile(cached, "rw")) {
            file.setLength(3 * 512 * 1024);
        }
        MainActivity main = openMyTab();
        main.findViewById(R.id.settingBtn).performClick();
        SettingActivity settings = ProfileSteps.startNext(main);
        TextView cache = settings.findViewById(R.id.cacheText);
        // The 1.5 MB file shows with one decimal as 1.5M, while the cleared size shows with two,
        // 0.00M.
        assertEquals("1.5M", cache.getText().toString());

        settings.findViewById(R.id.clearCache).performClick();
        assertEquals("0.00M", cache.getText().toString());
        ProfileSteps.assertToast("清理成功");
        // Clearing must delete the file from disk, not only reset the label.
        assertFalse(cached.exists());

        settings.findViewById(R.id.xyBtn).performClick();
        Intent user = webOf(ProfileSteps.startNext(settings));
        assertEquals("https://www.mall.example/page/u3.html", user.getStringExtra("url"));
        assertEquals("用户协议", user.getStringExtra("extraTitle"));
        // The second agreement button goes through the same agreement screen to a different page.
        settings.findViewById(R.id.agreeBtn).performClick();
        assertEquals("https://www.mall.example/page/u4.html", webOf(ProfileSteps.startNext(settings)).getStringExtra("url"));

        settings.findViewById(R.id.editUserData).performClick();
        assertEquals(ShopInfoActivity.class.getName(), ProfileSteps.nextStarted(settings).getComponent().getClassName());
        settings.findViewById(R.id.nameCardLayout).performClick();
        assertEquals(MyNameCardActivity.class.getName(), ProfileSteps.nextStarted(settings).getComponent().getClassName());
    }

    @Test
    public void aboutUsFromTheLinkAndFromTheMyPage() {
        ProfileSteps.loginPaid(app, "13986100002");
        AboutActivity about = ProfileSteps.openLink("about");
        // The about screen opened by link shows the app's description text.
        assertTrue(((TextView) about.findViewById(R.id.textDes)).getText().toString().startsWith("店铺管家是为开店人准备的店铺管理工具"));

        MainActivity main = AppRule.start(MainActivity.class, null);
        main.findViewById(R.id.tab_my).performClick();
        AppRule.waitFor(() -> main.findViewById(R.id.aboutUsBtn).getTag() != null);
        // From the My page, About us goes through an agreement screen to the web page rather than
        // to AboutActivity.
        main.findViewById(R.id.aboutUsBtn).performClick();
        assertEquals("https://www.mall.example/page/about.html", webOf(ProfileSteps.startNext(main)).getStringExtra("url"));
    }
}
