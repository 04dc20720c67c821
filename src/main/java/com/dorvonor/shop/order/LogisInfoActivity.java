/*
 * Shows a parcel's tracking screen: a header with the courier name, logo and tracking number, then
 * a list of timed tracking entries. The courier record arrives serialized in EXTRA_LOGIS_DATA or,
 * when that is absent, is fetched by the id in EXTRA_LOGIS_ID. Either way, initData fills the
 * header and requestEmit then loads the entries for logis_no into lists, which the inner
 * LogisAdapter displays. The screen runs without the base toolbar and sizes its own status-bar
 * spacer.
 */
package com.dorvonor.shop.order;

import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.entity.LogisData;
import com.dorvonor.shop.entity.LogisListData;
import com.dorvonor.shop.entity.PackageListData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.ShopHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class LogisInfoActivity extends BaseActivity {
    public static final String EXTRA_LOGIS_ID = "extraLogisId";
    public static final String EXTRA_LOGIS_DATA  = "extraLogisData";

    int id;
    LogisListData.LogisInfo logisInfo;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.bgImage)
    ImageView bgImage;
    @BindView(R.id.logoImage)
    ImageView logoImage;
    @BindView(R.id.nameText)
    TextView nameText;
    @BindView(R.id.codeText)
    TextView codeText;

    LogisAdapter adapter;
    List<PackageListData.PackageData> lists = new ArrayList<>();

    @Override
    protected void initView() {
        hideStatusBarView();
        setActionTitle("物流信息");

        ButterKnife.bind(that);

        // Because the toolbar is off, this layout draws its own status bar area. On KitKat and
        // later, statusView is resized to the real status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = AppUtils.getStatusBarHeight(that);
            findViewById(R.id.statusView).getLayoutParams().height = statusBarHeight;
        }

        id = getIntent().getIntExtra(EXTRA_LOGIS_ID, 0);
        logisInfo = (LogisListData.LogisInfo) getIntent().getSerializableExtra(EXTRA_LOGIS_DATA);

        // The serialized extra takes priority. The id is only needed, and 0 only rejected, when no
        // record was passed.
        if(logisInfo == null) {
            if (id == 0) {
                showMsg("快递单号错误");
                finish();
                return;
            }
            ShopHttpManager.getInstance().logisInfo(id, new AbstractHttpRepsonse() {
                @Override
                public void onSucces(Object t, boolean isCache) {
                    LogisData logisData = (LogisData) t;
                    if (logisData.errcode != 0) {
                        showMsg(logisData.errmsg);
                        return;
                    }
                    // The header and tracking list load only after the record arrives. A non-zero
                    // errcode leaves the header empty and requests nothing more.
                    logisInfo = logisData.data;
                    initData();
                    requestEmit();
                }
            });
        } else {
            initData();
            requestEmit();
        }


        // Keeps the background at a 1.48:1 width-to-height ratio, truncated to int. For example, a
        // 1080px-wide screen gives 1080 / 1.48 = 729.7, so 729px.
        int bgHeight = (int) (getScreenWidth() / 1.48f);
        bgImage.getLayoutParams().height = bgHeight;

        // The adapter wraps the same lists instance that requestEmit clears and refills, so
        // notifyDataSetChanged alone shows new entries.
        adapter = new LogisAdapter(lists);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns early when no record is set. A record without logis_img shows the empty_image
     * drawable instead of starting a load.
     */
    private void initData(){
        if(logisInfo == null) {return;}
        codeText.setText("订单编号：" + logisInfo.logis_no);
        nameText.setText(logisInfo.logis_name);
        if(TextUtils.isEmpty(logisInfo.logis_img)) {
            logoImage.setImageResource(R.drawable.empty_image);
        } else {
            ImageLoader.getInstance().loadImage(logoImage, new GlideImageConfig.Builder()
                    .url(logisInfo.logis_img)
                    .imageView(logoImage)
                    .setRoundEpt(5)
                    .build());
        }
    }

    /**
     * Requires logisInfo to be set; both callers run it right after initData. On errcode 0 the
     * entries replace the previous contents of lists. Otherwise only the error message is shown.
     */
    private void requestEmit(){
        ShopHttpManager.getInstance().getPackageData(logisInfo.logis_no, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object t, boolean isCache) {
                PackageListData packageListData = (PackageListData) t;
                if (packageListData.errcode != 0) {
                    showMsg(packageListData.errmsg);
                    return;
                }
                lists.clear();
                lists.addAll(packageListData.data);
                adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_logis_info;
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    /**
     * Binds each tracking entry's content and time strings into one item_logis_time_layout row.
     */
    class LogisAdapter extends BaseQuickAdapter<PackageListData.PackageData, BaseViewHolder> {
        public LogisAdapter(List<PackageListData.PackageData> lists) {
            super(R.layout.item_logis_time_layout, lists);
        }

        @Override
        protected void convert(BaseViewHolder helper, PackageListData.PackageData item) {
            helper.setText(R.id.contentText, item.content);
            helper.setText(R.id.timeText, item.time);
        }
    }
}
