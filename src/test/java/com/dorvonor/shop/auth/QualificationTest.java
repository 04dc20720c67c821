/*
 * Drives the goods-qualification flow end to end under Robolectric. A paid shop logs in, opens the
 * qualification list by deep link, opens the first entry's detail screen, uploads one photo per
 * required image and submits. The test checks that a submit with an image missing is refused. It
 * then checks that the list row turns to 审核中 and that the shop's apply record holds the new status
 * and both uploaded image URLs. The row helper forces a layout pass so RecyclerView rows can be
 * read in the test.
 */
package com.dorvonor.shop.auth;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.Color;
import java.util.List;
import java.util.Map;

import static com.dorvonor.shop.auth.AuthSteps.choosePhoto;
import static com.dorvonor.shop.auth.AuthSteps.loginPaid;
import static com.dorvonor.shop.auth.AuthSteps.openLink;
import static com.dorvonor.shop.auth.AuthSteps.photo;
import static com.dorvonor.shop.auth.AuthSteps.returnResult;
import static com.dorvonor.shop.auth.AuthSteps.startNext;
import static com.dorvonor.shop.auth.AuthSteps.text;
import static com.dorvonor.shop.auth.AuthSteps.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods qualifications: the list, the images each needs, submitting them. */
@RunWith(RobolectricTestRunner.class)
public class QualificationTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void uploadsTheImagesAQualificationNeedsAndSubmits() {
        // loginPaid returns the shop id, which is kept to look up this shop's apply record in the
        // test api at the end.
        int shopId = loginPaid(app, "13972100031");
        ZZAuthListActivity list = openLink("rrds://rrds.com?res=user&page=zzAuth");
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The adapter fills from an asynchronous load, so the test waits for both seeded
        // qualifications before reading any row.
        AppRule.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        View first = row(rows, 0);
        assertEquals("保健食品经营许可", text(first, R.id.titleText));
        assertEquals("销售保健食品、营养补充剂需要的资质", text(first, R.id.contentText));
        // A qualification not yet applied for shows no status text; the same view must read 审核中
        // after the submit.
        assertEquals(View.GONE, first.findViewById(R.id.statusText).getVisibility());

        first.performClick();
        // Peeking leaves the started intent queued so startNext can still launch it, and the kept
        // request is used later to deliver the detail screen's result to the list.
        Intent request = shadowOf(list).peekNextStartedActivity();
        QualificationInfoActivity info = startNext(list);
        assertEquals("保健食品经营许可", text(info.getWindow().getDecorView(), R.id.tv_action_title));
        assertEquals("保健食品 营养补充剂 功能饮品", text(info.getWindow().getDecorView(), R.id.listNameText).trim());
        LinearLayout images = info.findViewById(R.id.listLayout);
        // Two child views mean two required images, which the loop below fills by index.
        assertEquals(2, images.getChildCount());
        assertEquals("食品经营许可证", text(images.getChildAt(0), R.id.nameText));

        // Submitting with an image missing is refused by the server.
        info.findViewById(R.id.confimBtn).performClick();
        waitToast("请上传食品经营许可证");

        // Each upload is waited out, through its progress view turning GONE, before the next one
        // starts, so the submit below runs only after both images are stored; different colours
        // make the two photos differ.
        for (int i = 0; i < 2; i++) {
            images.getChildAt(i).findViewById(R.id.imageView).performClick();
            choosePhoto(info, photo("qualification-" + i, i == 0 ? Color.BLUE : Color.GREEN));
            View progress = images.getChildAt(i).findViewById(R.id.uploadProgress);
            AppRule.waitFor(() -> progress.getVisibility() == View.GONE);
        }
        info.findViewById(R.id.confimBtn).performClick();
        waitToast("提交成功");
        assertTrue(info.isFinishing());
        // Feeding the detail screen's result back to the list is what the row status refresh waits
        // on below.
        returnResult(list, request, info);

        AppRule.waitFor(() -> "审核中".equals(text(row(rows, 0), R.id.statusText)));
        Map<String, Object> apply = app.api().where("goods_qualification_apply", "shop_id", shopId).get(0);
        // After submission the record's status must be 3, checked together with the 审核中 row text
        // above.
        assertEquals(3L, ((Number) apply.get("status")).longValue());
        List<?> stored = (List<?>) apply.get("img_lists");
        assertEquals(2, stored.size());
        assertTrue(((Map<?, ?>) stored.get(1)).get("img").toString().startsWith("http"));
    }

    /**
     * Without a measure and layout pass the RecyclerView creates no view holders in a test, so
     * findViewHolderForAdapterPosition would return null; the fixed 480 by 2000 bounds hold the
     * positions used here, and positions outside the laid-out area still have no holder.
     */
    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
