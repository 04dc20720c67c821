/*
 * Shows one refund request, fetched by order item id through refundDetail, and lets the user
 * approve or reject it. initView reads the id from the intent extras and closes the screen when it
 * is 0. It then wires pull-to-refresh and a three-column image grid that opens the gallery, and
 * calls requestEmit. Each successful response replaces refundData, refills the images, sets the
 * status label and whether the bottom action row shows, fills two summary texts and attaches the
 * two button listeners. The buttons open dialogs that call refundCheck with type 0 and the typed
 * text or type 1 and an empty reason. On success refundCheck posts UpdateOrderDetailEventMsg and
 * finishes.
 */
package com.dorvonor.shop.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseTitleActivity;
import com.dorvonor.shop.entity.RefundData;
import com.dorvonor.shop.entity.event.UpdateOrderDetailEventMsg;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.ShopHttpManager;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.widget.ReferLayout;
import com.dorvonor.shop.widget.TextDialog;
import com.dorvonor.shop.widget.images.ImageGalleryActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class RefundInfoActivity extends BaseTitleActivity {

    /**
     * Intent extra key for the order item id; a missing extra reads as 0, and initView closes the
     * screen for 0.
     */
    public static final String EXTRA_ORDER_ITEM_ID = "extraOrderItemId";

    @BindView(R.id.refundMsgText)
    TextView refundMsgText;
    @BindView(R.id.statusText)
    TextView statusText;
    @BindView(R.id.msgListText)
    TextView msgListText;

    @BindView(R.id.negativeBtn)
    TextView negativeBtn;
    @BindView(R.id.positiveBtn)
    TextView positiveBtn;

    @BindView(R.id.refundMoneyText)
    TextView refundMoneyText;
    @BindView(R.id.refundMoneyLayout)
    View refundMoneyLayout;
    @BindView(R.id.bottomMenu)
    View bottomMenu;
    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Order item id sent to refundDetail; 0 means no id was given.
     */
    int orderItemId;

    /**
     * Null until the first successful response; the button listeners that lead to refundCheck are
     * attached only after it is set.
     */
    RefundData refundData;
    /**
     * Image URLs shared with imageAdapter and passed whole to the gallery, which opens at the
     * tapped position.
     */
    ArrayList<String> lists = new ArrayList<>();
    ImageAdapter imageAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund_info;
    }

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("维权处理");
        // Fills the @BindView fields, so it must run before referLayout and recyclerView are used
        // below.
        ButterKnife.bind(that);
        if (getIntent().getExtras()!=null){
            orderItemId = getIntent().getExtras().getInt(EXTRA_ORDER_ITEM_ID,0);
        }
        // Zero is treated as a missing id: show a message, finish, and return so no request is
        // made.
        if (orderItemId == 0){
            showMsg("id错误");
            finish();
            return;
        }
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                requestEmit();
            }
        });

        imageAdapter = new ImageAdapter(that,lists);
        recyclerView.setLayoutManager(new GridLayoutManager(that,3));
        recyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Intent intent = new Intent(that, ImageGalleryActivity.class);
                intent.putStringArrayListExtra("images", lists);
                intent.putExtra("show_position", position);
                startActivityForResult(intent,0x542);
            }
        });
        requestEmit();
    }

    private void requestEmit(){
        // The progress bar is posted to appear 200 ms later rather than shown at once.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoadingProgressBar();
            }
        },200);
        ShopHttpManager.getInstance().refundDetail(orderItemId, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object result, boolean isFormLoacal) {
                hideLoadingProgressBar();
                referLayout.setRefreshing(false);
                // Overwritten on every successful response. The dialogs and refundCheck
                // read this field.
                RefundData response = (RefundData) result;
                // An error response leaves refundData and all views as they were.
                if (response.errcode != 0){
                    showMsg(response.errmsg);
                    return;
                }
                refundData = response;

                // A null image list keeps the images already shown; otherwise the list is replaced
                // and the grid redrawn.
                if (refundData.data.images != null){
                    lists.clear();
                    lists.addAll(refundData.data.images);
                    imageAdapter.notifyDataSetChanged();
                }

                // Only status 1 shows the bottom action row; statuses 2 to 5 hide it, and any
                // other value leaves both the label and the row unchanged.
                if (refundData.data.status == 1){
                    statusText.setText("审核中");
                    bottomMenu.setVisibility(View.VISIBLE);
                }else if (refundData.data.status == 2){
                    statusText.setText("商家同意退款/平台退款中");
                    bottomMenu.setVisibility(View.GONE);
                }else if (refundData.data.status == 3){
                    statusText.setText("退款完成");
                    bottomMenu.setVisibility(View.GONE);
                }else if (refundData.data.status == 4){
                    statusText.setText("退款失败");
                    bottomMenu.setVisibility(View.GONE);
                }else if (refundData.data.status == 5){
                    statusText.setText("拒绝退款");
                    bottomMenu.setVisibility(View.GONE);
                }
                refundMoneyText.setText("退款金额￥"+refundData.data.amount);
                // The two summaries are built from the same refund fields, one line each ending in
                // CRLF; the first folds the shipment fee into the total line.
                StringBuilder resultBuilder = new StringBuilder();
                resultBuilder.append("期望结果：仅退款\r\n");
                resultBuilder.append("维权原因："+refundData.data.reason+"\r\n");
                resultBuilder.append("维权件数："+refundData.data.refund_quantity+"\r\n");
                resultBuilder.append("退款总额：￥"+refundData.data.amount+"(含运费￥"+refundData.data.shipment_fee+")\r\n");
                refundMsgText.setText(resultBuilder);

                StringBuilder reasonBuilder = new StringBuilder();
                reasonBuilder.append("退款原因："+refundData.data.reason+"\r\n");
                reasonBuilder.append("期望结果：仅退款\r\n");
                reasonBuilder.append("退款件数："+refundData.data.refund_quantity+"\r\n");
                reasonBuilder.append("退款金额：￥"+refundData.data.amount+"\r\n");
                reasonBuilder.append("退款运费：￥"+refundData.data.shipment_fee+"\r\n");

                msgListText.setText(reasonBuilder);

                // Set only here, after refundData has been assigned, so before the first
                // successful load the buttons have no listener and do nothing.
                negativeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextDialog.Builder builder = new TextDialog.Builder(that);
                        builder.setTitle("维权处理");
                        // Dialog width is the screen width less 30 dp, converted back to dp before
                        // it is passed.
                        builder.setDialogWidth((int) AppUtils.px2dp(that,getScreenWidth()- AppUtils.dp2px(that,30)));
                        builder.setOtherMsg("处理方式：\r\n退款总额"+refundData.data.amount);
                        // This dialog takes text input; the rejection request goes out from the
                        // edit listener, which passes the typed text as the reason.
                        builder.setIsText(false).setTitleGravity(Gravity.LEFT).setInputHeight(100).setHint("拒绝理由");
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.setPositiveButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.setPositiveBtnColor(getResources().getColor(R.color.colorAccent));
                        builder.setOnEditListener(new TextDialog.Builder.OnEditListener() {
                            @Override
                            public void onEdit(String text) {
                                refundCheck(0,text);
                            }
                        });
                        TextDialog textDialog = builder.create();
                        textDialog.show();
                    }
                });

                positiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextDialog.Builder builder = new TextDialog.Builder(that);
                        builder.setTitle("维权处理");
                        builder.setDialogWidth((int) AppUtils.px2dp(that,getScreenWidth()- AppUtils.dp2px(that,30)));
                        builder.setOtherMsg("处理方式：\r\n退款总额"+refundData.data.amount);
                        // A text-only dialog; its confirm button calls refundCheck with type 1 and
                        // an empty reason.
                        builder.setIsText(true).setTitleGravity(Gravity.LEFT);
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.setPositiveBtnColor(getResources().getColor(R.color.colorAccent));
                        builder.setPositiveButton("确认退款", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                refundCheck(1,"");
                            }
                        });
                        TextDialog textDialog = builder.create();
                        textDialog.show();
                    }
                });
            }
        });
    }

    /**
     * Sends the refund's id and address from refundData with the given type and reason; type 0
     * comes from the negative button's dialog and 1 from the positive one. An error code shows the
     * message and keeps the screen open. Success posts UpdateOrderDetailEventMsg on the default
     * EventBus for its subscribers and then closes this screen.
     */
    private void refundCheck(int type,String reason){
        ShopHttpManager.getInstance().refundCheck(refundData.data.id, type, refundData.data.address, reason, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object result, boolean isFormLoacal) {
                BaseEntity responseData = (BaseEntity) result;
                if (responseData.getErrcode() != 0){
                    showMsg(responseData.getErrmsg());
                    return;
                }
                showMsg("操作成功");
                EventBus.getDefault().post(new UpdateOrderDetailEventMsg());
                finish();
            }
        });
    }
}
