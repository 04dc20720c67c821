/*
 * Checks the brand data centre opened from the brand menu. Its header shows the total order amount
 * and a new-count figure, and each child shop gets a row with its order amount and count. Values
 * are checked first over the default range and then after a start and end date are picked. The
 * expected figures come from seeded orders, and the two rows add up to the header total in both
 * ranges: 1655.00 plus 602.50 gives 2257.50, and 1567.00 plus 560.00 gives 2127.00.
 */
package com.dorvonor.shop.brand;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dorvonor.shop.auth.AuthSteps.loginPaid;
import static com.dorvonor.shop.auth.AuthSteps.pickDate;
import static com.dorvonor.shop.auth.AuthSteps.rowWithText;
import static com.dorvonor.shop.auth.AuthSteps.startNext;
import static com.dorvonor.shop.auth.AuthSteps.text;
import static org.junit.Assert.assertEquals;

/** The brand data centre: the child shops' order totals over a date range. */
@RunWith(RobolectricTestRunner.class)
public class DataCenterTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void showsChildShopOrderTotalsByDate() {
        loginPaid(app, "13972600002");
        // The brand menu, as the brand's page opens it for its owner.
        MainActivity main = AppRule.start(MainActivity.class, null);
        // The menu is started directly with extraAllianceId 0, as the owner's brand page would
        // open it.
        BrandMenuActivity menu = AppRule.start(BrandMenuActivity.class,
                new Intent(main, BrandMenuActivity.class).putExtra("extraAllianceId", 0));
        rowWithText(menu.findViewById(R.id.recyclerView), "数据中心").performClick();
        DataCenterActivity data = startNext(menu);
        View head = data.headView;
        // The header loads asynchronously, so waiting for the exact full-range total also waits
        // out the first load.
        AppRule.waitFor(() -> "￥2257.50".equals(text(head, R.id.allCountText)));
        assertEquals("5", text(head, R.id.newCountText));
        RecyclerView list = data.recyclerView;
        assertEquals("订单金额：￥1655.00    |    订单数：3", text(rowWithText(list, "禾木家居西湖店"), R.id.orderInfoText));
        assertEquals("订单金额：￥602.50    |    订单数：2", text(rowWithText(list, "禾木家居福田店"), R.id.orderInfoText));

        // pickDate sets each field through the date picker; the narrower range is awaited through
        // the new header total, which drops the order counts from 3 to 2 and from 2 to 1.
        pickDate(data.startTimeText, 2020, 2024, 5, 1);
        pickDate(data.endTimeText, 2020, 2024, 5, 31);
        AppRule.waitFor(() -> "￥2127.00".equals(text(head, R.id.allCountText)));
        // The start field shows the picked day in year-month-day form.
        assertEquals("2024-05-01", data.startTimeText.getText().toString());
        assertEquals("3", text(head, R.id.newCountText));
        assertEquals("订单金额：￥1567.00    |    订单数：2", text(rowWithText(list, "禾木家居西湖店"), R.id.orderInfoText));
        assertEquals("订单金额：￥560.00    |    订单数：1", text(rowWithText(list, "禾木家居福田店"), R.id.orderInfoText));
    }
}
