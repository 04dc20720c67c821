/*
 * Runs the screen for publishing a new event or editing an existing one, depending on which id
 * arrives in the intent. initView reads the ids, binds the views and wires every listener, and in
 * edit mode calls requestDetail to fill the fields and seed paramsMap from the server. Area choice
 * and detail content come back through onActivityResult, while the cover image is uploaded in the
 * background and its server path is kept in pic. The send button validates the fields in a fixed
 * order and copies them into the shared paramsMap. It then calls activityadd, which handles both
 * creation and editing, and on success sets RESULT_OK, finishes and posts refresh events.
 */
package com.dorvonor.shop.find;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.auth.SelectAreaListActivity;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.entity.FindActiviDetailData;
import com.dorvonor.shop.entity.FindActiviListData;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.entity.event.RefresActiviDetailEvent;
import com.dorvonor.shop.entity.event.RefresLmInfoMessage;
import com.dorvonor.shop.goods.EditGoodsInfoActivity;
import com.dorvonor.shop.goods.ImagePath;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.LmHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.MoneyUtil;
import com.dorvonor.shop.utils.UploadFileUtils;
import com.dorvonor.shop.widget.SelectImageDialog;
import com.dorvonor.shop.widget.bottom.ScreenMenu;
import com.dorvonor.shop.widget.bottom.SelectAdapter;
import com.dorvonor.shop.widget.bottom.WheelTimePopWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发布活动
 */
public class CreateHdActivity extends BaseWhiteTitleActivity {
    /**
     * Intent extra keys; both are read with a default of 0, and if both come back 0 the screen
     * closes at once.
     */
    public static final String EXTRA_ALLIANCE_ID = "extraalliance_id";
    public static final String EXTRA_HD_ID = "extraHdid";

    @BindView(R.id.hdNameText)
    EditText hdNameText;
    @BindView(R.id.selectAreaText)
    TextView selectAreaText;
    @BindView(R.id.addressText)
    EditText addressText;
    @BindView(R.id.logoImageLayout)
    View logoImageLayout;
    @BindView(R.id.logoImageView)
    ImageView logoImageView;
    @BindView(R.id.logoUploadProgress)
    View logoUploadProgress;
    @BindView(R.id.editHdInfoBtn)
    View editHdInfoBtn;
    @BindView(R.id.startTimeText)
    TextView startTimeText;
    @BindView(R.id.endTimeText)
    TextView endTimeText;
    @BindView(R.id.rpStartTimeText)
    TextView rpStartTimeText;
    @BindView(R.id.rpEndTimeText)
    TextView rpEndTimeText;
    @BindView(R.id.memberNumText)
    EditText memberNumText;
    @BindView(R.id.verifyText)
    TextView verifyText;
    @BindView(R.id.verifyBtn)
    View verifyBtn;

    @BindView(R.id.moneyLayout)
    View moneyLayout;
    @BindView(R.id.signPriceText)
    EditText signPriceText;

    @BindView(R.id.verifySfLayout)
    View verifySfLayout;
    @BindView(R.id.isMarkTrueLayout)
    ViewGroup isMarkTrueLayout;
    @BindView(R.id.isMarkFalseLayout)
    ViewGroup isMarkFalseLayout;

    @BindView(R.id.sendBtn)
    View sendBtn;
    @BindView(R.id.sendText)
    TextView sendText;


    /**
     * The chosen index becomes verify_type as sent to the server: 2 shows the fee input, 3 shows
     * the participant checkboxes, and 0 and 1 show neither; four entries, so valid indexes are 0
     * to 3.
     */
    String[] verifyArr = new String[]{"无条件", "人工审核", "收费", "身份条件"};
    int verify_type = 0;
    /**
     * Server path of the uploaded cover, not the local picture; it is emptied when a new picture
     * is picked and only set again when the upload succeeds, so sending is blocked in between.
     */
    String pic;
    /**
     * Area ids from the area picker or the loaded detail; 0 means not chosen, and only a 0
     * province blocks sending.
     */
    int province,city,district;
    int alliance_id;
    /**
     * A value above 0 switches the screen to edit mode and is sent as "id" with the request.
     */
    int id;

    public static final int REQUEST_EDIT_INFO = 0x269;

    /**
     * Request parameters kept for the whole life of the screen, so "content_json" set by the
     * detail editor or by requestDetail survives until send; keys that depend on verify_type are
     * removed on each send so an earlier choice is not carried over.
     */
    Map<String, Object> paramsMap = new HashMap<>();

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("发布活动");

        alliance_id = getIntent().getIntExtra(EXTRA_ALLIANCE_ID, 0);
        id = getIntent().getIntExtra(EXTRA_HD_ID, 0);

        // Returns before ButterKnife.bind, so none of the listeners below are wired on this path.
        if (alliance_id == 0 && id == 0) {
            showMsg("ID错误");
            finish();
            return;
        }

        // Must run before any bound field is touched; every method called below uses them.
        ButterKnife.bind(that);

        MoneyUtil.initMoney(signPriceText);

        initListener();
        initTimeMenu();

        // The detail request is asynchronous, so the fields stay empty until its callback fills
        // them.
        if(id>0){

            requestDetail();

            sendText.setText("编辑");
            setActionTitle("编辑活动");
        }

    }

    private void initListener() {

        ((View) selectAreaText.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(that, SelectAreaListActivity.class);
                startActivityForResult(intent, 597);
            }
        });

        logoImageLayout.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                // Cropping is requested and only the first path in imgList is used.
                SelectImageDialog.create(new SelectImageDialog.Callback() {
                    @Override
                    public void onCall(List<String> imgList, int photoType) {

                        // Clearing pic first makes send refuse with "请上传封面图" until this new upload
                        // reports success.
                        pic = "";
                        String url = imgList.get(0);

                        //显示图片
                        ImageLoader.getInstance().loadImage(
                                logoImageView,
                                new GlideImageConfig.Builder().imageView(logoImageView).url(url).build()
                        );


                        // The spinner stays visible until onSucc hides it.
                        logoUploadProgress.setVisibility(View.VISIBLE);

                        //上传图片
                        ImagePath imagePath = new ImagePath();
                        imagePath.img = url;
                        imagePath.setOnUploadFileListener(new UploadFileUtils.OnUploadFileListener() {
                            @Override
                            public void onProgress(long hasWritten, long countLength) {
                            }

                            @Override
                            public void onFail() {
                            }

                            @Override
                            public void onSucc(String path_name, String path) {

                                logoUploadProgress.setVisibility(View.GONE);

                                // The server's path_name, not the local url, is what gets sent as
                                // "pic".
                                pic = path_name;

                            }
                        });
                        new UploadFileUtils(imagePath).upload();


                    }
                })
                        .setNeedCrop(true)
                        .show(getSupportFragmentManager());
            }
        });

        editHdInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent it = new Intent(that, EditGoodsInfoActivity.class);
                // Passes the current detail content so the editor opens with it; the edited text
                // comes back under REQUEST_EDIT_INFO.
                if(paramsMap.get("content_json") != null)
                    it.putExtra("extraContent", paramsMap.get("content_json").toString());
                it.putExtra("EXTRA_TITLE", "活动详情");
                startActivityForResult(it,REQUEST_EDIT_INFO);
            }
        });

        verifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ScreenMenu screenMenu = new ScreenMenu(that);
                SelectAdapter adapter = new SelectAdapter(that, verifyArr, true);
                screenMenu.setAdapter(adapter);
                screenMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // verifyArr has four entries (indexes 0 to 3), so position 4 would read
                        // past its end; the guard returns before anything changes.
                        if (position == 4) return;
                        // verify_type is set straight from the list index, matching the verifyArr
                        // order.
                        verify_type = position;
                        String str = verifyArr[position];
                        verifyText.setText(str);

                        if (position == 2) {
                            moneyLayout.setVisibility(View.VISIBLE);
                            verifySfLayout.setVisibility(View.GONE);
                        } else if (position == 3) {
                            moneyLayout.setVisibility(View.GONE);
                            verifySfLayout.setVisibility(View.VISIBLE);
                        } else {
                            moneyLayout.setVisibility(View.GONE);
                            verifySfLayout.setVisibility(View.GONE);
                        }
                    }
                });

                screenMenu.create();
                screenMenu.show();
            }
        });

        // initRadioSelect sets both tags to 0, so the (int) casts in the send handler always find
        // an Integer tag.
        initRadioSelect(isMarkTrueLayout, isMarkFalseLayout);

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run top to bottom and the first failure shows its message and returns
                // without sending.
                String name = hdNameText.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showMsg("请输入活动名称");
                    return;
                }

                // Only the province is required; city and district may still be 0 and are sent as
                // they are.
                if (province == 0) {
                    showMsg("请选择活动地址");
                    return;
                }

                String address = addressText.getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    showMsg("请输入详细地址");
                    return;
                }

                if (TextUtils.isEmpty(pic)) {
                    showMsg("请上传封面图");
                    return;
                }

                String startTime = startTimeText.getText().toString().trim();
                if (TextUtils.isEmpty(startTime)) {
                    showMsg("请选择活动开始时间");
                    return;
                }

                String endTime = endTimeText.getText().toString().trim();
                if (TextUtils.isEmpty(endTime)) {
                    showMsg("请选择活动结束时间");
                    return;
                }

                String sign_start_time = rpStartTimeText.getText().toString().trim();
                if (TextUtils.isEmpty(sign_start_time)) {
                    showMsg("请选择报名开始时间");
                    return;
                }

                String sign_end_time = rpEndTimeText.getText().toString().trim();
                if (TextUtils.isEmpty(sign_end_time)) {
                    showMsg("请选择报名结束时间");
                    return;
                }

                // Fails both when no detail was ever edited (key absent) and when requestDetail
                // stored an empty string for an event without content.
                if (paramsMap.get("content_json") == null || TextUtils.isEmpty(String.valueOf(paramsMap.get("content_json")))) {
                    showMsg("请编辑活动详情");
                    return;
                }

                // Not validated; an empty string is sent as person_limit.
                String memberNum = memberNumText.getText().toString().trim();

                // A tag of 1 means checked; the first layout adds 1 and the second adds 2, so both
                // checked gives "[1,2]" and only the second gives "[2]".
                JSONArray jsonArr = new JSONArray();
                if ((int) isMarkTrueLayout.getTag() == 1) jsonArr.put(1);
                if ((int) isMarkFalseLayout.getTag() == 1) jsonArr.put(2);

                // Identity-restricted sign-up needs at least one participant type and sends the
                // list; the fee key is removed.
                if (verify_type == 3) {
                    if (jsonArr.length() == 0) {
                        showMsg("请勾选参加对象");
                        return;
                    }
                    if (jsonArr.length() > 0) {
                        paramsMap.put("sign_require", jsonArr.toString());
                        paramsMap.remove("sign_price");
                    }
                } else if (verify_type == 2) {

                    // The fee is required for the paid type, but the untrimmed text is what gets
                    // stored below.
                    if (TextUtils.isEmpty(signPriceText.getText().toString().trim())) {
                        showMsg("请填写报名费用");
                        return;
                    }

                    paramsMap.put("sign_price", signPriceText.getText().toString());
                    paramsMap.remove("sign_require");

                } else {
                    // Types 0 and 1 send neither the fee nor the participant list.
                    paramsMap.remove("sign_price");
                    paramsMap.remove("sign_require");
                }

                // In edit mode this is the alliance_id loaded by requestDetail, not the intent
                // value.
                paramsMap.put("alliance_id", alliance_id);
                paramsMap.put("name", name);
                paramsMap.put("province", province);
                paramsMap.put("city", city);
                paramsMap.put("district", district);
                paramsMap.put("address", address);
                paramsMap.put("pic", pic);
                // Times are sent exactly as shown in the fields, in the yyyy-MM-dd form set by
                // initTimeMenu or as the server returned them.
                paramsMap.put("start_time", startTimeText.getText().toString());
                paramsMap.put("end_time", endTimeText.getText().toString());
                paramsMap.put("sign_start_time", rpStartTimeText.getText().toString());
                paramsMap.put("sign_end_time", rpEndTimeText.getText().toString());
                paramsMap.put("person_limit", memberNum);
                paramsMap.put("verify_type", verify_type);


                // The same activityadd call creates or edits; the presence of "id" is what marks
                // an edit.
                if(id>0)
                    paramsMap.put("id", id);

                LmHttpManager.getInstance().activityadd(paramsMap, new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object object, boolean isCache) {
                        BaseEntity entity = (BaseEntity) object;

                        // A non-zero errcode leaves the screen open with all input kept, so the
                        // user can correct it and send again.
                        if (entity.errcode != 0) {
                            showMsg(entity.errmsg);
                        } else {
                            if(id>0){
                                showMsg("编辑成功");

                                //通知更新活动详情
                                EventBus.getDefault().post(new RefresActiviDetailEvent());

                            }else {
                                showMsg("发布成功");
                            }
                            // RESULT_OK tells the caller something changed; the info refresh event
                            // is posted for both create and edit.
                            setResult(RESULT_OK);
                            finish();
                            EventBus.getDefault().post(new RefresLmInfoMessage());
                        }
                    }
                });

            }
        });
    }

    private void requestDetail() {

        // Fetches the existing event by id and, on success, copies it into the fields and shared
        // state.
        LmHttpManager.getInstance().findActiviInfo(id,new AbstractHttpRepsonse(){
            @Override
            public void onSucces(Object object, boolean isCache) {

                FindActiviDetailData d = (FindActiviDetailData) object;

                if(d.errcode!=0){
                    showMsg(d.errmsg);
                }else{

                    FindActiviListData.FindActiviInfo data = d.data;
                    // Keeping the server's pic path lets an edit be sent without uploading a new
                    // cover.
                    pic = data.pic;
                    province = data.province;
                    city = data.city;
                    district = data.district;
                    // Replaces the intent value, so the alliance sent on edit is the one stored
                    // with the event.
                    alliance_id = data.alliance_id;

                    String goodsContent = "";

                    // Each content item is turned into a JSON object and collected into one array
                    // string; an item whose conversion throws is left out, and an empty or null
                    // list yields "".
                    if(data.content_list!=null && data.content_list.size()>0){

                        JSONArray jsonArray = new JSONArray();

                        for (GoodsInfo.ContentInfo contentInfo : data.content_list) {
                            try{
                                String s = GoodsInfo.ContentInfo.tojson(contentInfo);
                                JSONObject jsonObject = new JSONObject(s);
                                jsonArray.put(jsonObject);
                            }catch (Exception e){}
                        }

                        goodsContent = jsonArray.toString();
                    }

                    // Always set, even to "", so the detail editor receives the existing content
                    // when it is opened.
                    paramsMap.put("content_json", goodsContent);

                    hdNameText.setText(data.name);
                    selectAreaText.setText(data.province_name+"·"+data.city_name+"·"+data.district_name);
                    addressText.setText(data.address);
                    ImageLoader.getInstance().loadImage(logoImageView, new GlideImageConfig.Builder()
                            .imageView(logoImageView)
                            .url(data.pic)
                            .build());

                    startTimeText.setText(data.start_time);
                    endTimeText.setText(data.end_time);
                    rpStartTimeText.setText(data.sign_start_time);
                    rpEndTimeText.setText(data.sign_end_time);

                    // Appending "" turns the numeric limit into text for the field.
                    memberNumText.setText(data.person_limit_num+"");

                    // verify_type indexes verifyArr directly, so the server value has to be 0 to
                    // 3; the layout choice below mirrors the picker's onItemClick.
                    verify_type = data.verify_type;
                    verifyText.setText(verifyArr[verify_type]);
                    if (verify_type == 2) {
                        moneyLayout.setVisibility(View.VISIBLE);
                        verifySfLayout.setVisibility(View.GONE);
                        // The fee is only loaded for the paid type; the other types leave the fee
                        // field empty.
                        signPriceText.setText(data.sign_price);
                    } else if (verify_type == 3) {
                        moneyLayout.setVisibility(View.GONE);
                        verifySfLayout.setVisibility(View.VISIBLE);
                    } else {
                        moneyLayout.setVisibility(View.GONE);
                        verifySfLayout.setVisibility(View.GONE);
                    }

                    // Values 1 and 2 map to the two participant layouts; other values are ignored.
                    if(data.sign_require_json!=null){
                        try{
                            JSONArray jsonArray = new JSONArray(data.sign_require_json);

                            for(int i=0;i<jsonArray.length();i++){
                                if(jsonArray.getInt(i) == 1){
                                    // Setting the tag to 0 before performClick makes the toggle
                                    // always end checked and repaint its icon and colour, even
                                    // when the same value appears twice in the array.
                                    isMarkTrueLayout.setTag(0);
                                    isMarkTrueLayout.performClick();
                                }else if(jsonArray.getInt(i) == 2){
                                    isMarkFalseLayout.setTag(0);
                                    isMarkFalseLayout.performClick();
                                }
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                }
            }
        });

    }

    private void initTimeMenu() {
        // One listener serves all four time fields; the clicked view v decides which field
        // receives the chosen date.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                WheelTimePopWindow timePopWindow = new WheelTimePopWindow(that);
                // Date-only picker starting on the first day item and offering today; the chosen
                // text is formatted as yyyy-MM-dd.
                WheelTimePopWindow dateWindow = new WheelTimePopWindow(that);
                dateWindow.setDayCurrentItem(0);
                dateWindow.setFormatStr("yyyy-MM-dd");
                dateWindow.setIsShowToday(true);
                dateWindow.setOnSelectTimeListener(new WheelTimePopWindow.OnSelectTimeListener() {
                    @Override
                    public void onSelect(String name, long min) {
                        TextView textView = (TextView) v;
                        textView.setText(name);
                        // The min value is narrowed to int and kept as the view tag; the send
                        // handler reads the text, not this tag.
                        textView.setTag((int) min);
                    }
                });
                dateWindow.create();
                dateWindow.show();
            }
        };

        startTimeText.setOnClickListener(onClickListener);
        endTimeText.setOnClickListener(onClickListener);
        rpStartTimeText.setOnClickListener(onClickListener);
        rpEndTimeText.setOnClickListener(onClickListener);
    }

    /**
     * Each layout acts as a checkbox: child 0 must be an ImageView and child 1 a TextView, and tag
     * 1 means checked while 0 or null means unchecked; each click flips the state and its icon and
     * colour.
     */
    private void initRadioSelect(final ViewGroup isMarkTrueLayout, final ViewGroup isMarkFalseLayout) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ViewGroup viewGroup = (ViewGroup) view;
                ImageView imageView = (ImageView) viewGroup.getChildAt(0);
                TextView textView = (TextView) viewGroup.getChildAt(1);
                int tag = viewGroup.getTag() == null ? 0 : (int) viewGroup.getTag();
                if (tag == 1) {
                    viewGroup.setTag(0);
                    imageView.setImageResource(R.drawable.send_ems_check_false);
                    textView.setTextColor(getResources().getColor(R.color.text_shallow_content_666));
                } else {
                    viewGroup.setTag(1);
                    imageView.setImageResource(R.drawable.send_ems_check_true);
                    textView.setTextColor(getResources().getColor(R.color.colorAccent));
                }
            }
        };

        // Both start unchecked, which requestDetail relies on when it forces a selection through
        // performClick.
        isMarkTrueLayout.setTag(0);
        isMarkFalseLayout.setTag(0);
        isMarkTrueLayout.setOnClickListener(onClickListener);
        isMarkFalseLayout.setOnClickListener(onClickListener);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Area picker result: cate1 is read without a null check, so the picker must always return
        // a first level; a missing second or third level resets city or district to 0 so an older
        // choice does not linger.
        if (requestCode == 597 && resultCode == RESULT_OK) {

            if (data != null) {

                CateInfo cate1 = (CateInfo) data.getSerializableExtra("extraCate1");
                CateInfo cate2 = (CateInfo) data.getSerializableExtra("extraCate2");
                CateInfo cate3 = (CateInfo) data.getSerializableExtra("extraCate3");

                // Builds the label from the chosen levels; province and city only give
                // "province·city" with district set to 0.
                StringBuilder sb = new StringBuilder();
                sb.append(cate1.title);
                province = cate1.id;

                if (cate2 != null) {
                    sb.append("·" + cate2.title);
                    city = cate2.id;
                }else{
                    city = 0;
                }
                if (cate3 != null) {
                    sb.append("·" + cate3.title);
                    district = cate3.id;
                }else{
                    district = 0;
                }

                selectAreaText.setText(sb);

            }


        }else if(requestCode == REQUEST_EDIT_INFO && resultCode == RESULT_OK){

            if(data!=null){
                String jsonArrStr = data.getStringExtra("extraContent");
                paramsMap.put("content_json", jsonArrStr);
            }

        }
    }

    @Override
    protected int getLayoutId() {
        // Layout that supplies every view bound above.
        return R.layout.activity_create_hd;
    }

}
