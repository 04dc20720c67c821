/*
 * Binds hot search terms to rows that each show a rank badge and the term, choosing the badge
 * image and its size from the row's adapter position.
 */
package com.dorvonor.shop.mark;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.utils.AppUtils;

import java.util.List;

public class HotSearchAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    BaseActivity baseActivity;

    /**
     * One drawable per rank, indexed by adapter position, so the ten entries cover positions 0
     * through 9.
     */
    int[] rankImages = new int[]{
            R.drawable.hot_rank_1,
            R.drawable.hot_rank_2,
            R.drawable.hot_rank_3,
            R.drawable.hot_rank_4,
            R.drawable.hot_rank_5,
            R.drawable.hot_rank_6,
            R.drawable.hot_rank_7,
            R.drawable.hot_rank_8,
            R.drawable.hot_rank_9,
            R.drawable.hot_rank_10,
    };

    public HotSearchAdapter(BaseActivity baseActivity, List<String> list) {
        super(R.layout.item_hot_search, list);
        this.baseActivity = baseActivity;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView ivRank = helper.getView(R.id.rankImage);
        ivRank.setImageResource(rankImages[helper.getAdapterPosition()]);
        helper.setText(R.id.rankNameText, item);

        // Badge size by position: the first three are 12 by 12 dp, positions 3 to 8 are 8 by 8 dp,
        // and position 9 is 12 dp wide by 6.5 dp high. dp2px converts each size to pixels for the
        // activity's density. The layout params are edited in place.
        switch (helper.getAdapterPosition()) {
            case 0:
            case 1:
            case 2:
                ivRank.getLayoutParams().width = AppUtils.dp2px(baseActivity,12);
                ivRank.getLayoutParams().height = AppUtils.dp2px(baseActivity,12);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                ivRank.getLayoutParams().width = AppUtils.dp2px(baseActivity,8);
                ivRank.getLayoutParams().height = AppUtils.dp2px(baseActivity,8);
                break;
            case 9:
                ivRank.getLayoutParams().width = AppUtils.dp2px(baseActivity,12);
                ivRank.getLayoutParams().height = AppUtils.dp2px(baseActivity,6.5f);
                break;
        }
    }
}
