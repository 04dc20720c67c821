/*
 * Shows and edits the business licence part of an authentication record (AuthInfoData.Data):
 * company name, registration number, address, licence start and end dates, term type and licence
 * image. newInstance hands in the record and a read-only flag. initialize binds the views, then
 * initView fills them from the record through initData, wires the text dialogs, date wheels and
 * image upload, and builds the privacy notice link. Uploading an image stores its URL in the
 * record and sends it to OCR, and the OCR result refills the text fields and the term selector.
 * getData validates the views and writes them back into the same shared record for the caller.
 */
package com.dorvonor.shop.auth;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.ConfigManage;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.setting.AgreementActivity;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.ComputingTime;
import com.dorvonor.shop.utils.SimpleClickableSpan;
import com.dorvonor.shop.widget.TextDialog;
import com.dorvonor.shop.widget.bottom.WheelBornMenu;

/**
 * <p>描述：企业信息</p>
 */
public class CompanyInfoFragment extends BaseMainFragment {
  @BindView(R.id.companyNameText) TextView companyNameText;
  @BindView(R.id.companyTypeText) TextView companyTypeText;
  @BindView(R.id.companyTipText) TextView companyTipText;
  @BindView(R.id.registerCodeText) TextView registerCodeText;
  @BindView(R.id.registerAddressText) TextView registerAddressText;
  @BindView(R.id.startTimeText) TextView startTimeText;
  @BindView(R.id.endTimeText) TextView endTimeText;

  @BindView(R.id.secText) TextView secText;
  @BindView(R.id.imageView) ImageView imageView;
  @BindView(R.id.idImageLayout1) View idImageLayout1;
  @BindView(R.id.isTimeShortLayout) LinearLayout isTimeShortLayout;
  @BindView(R.id.isTimeLongLayout) LinearLayout isTimeLongLayout;

  /**
   * Both date wheels are built once in initTimeMenu and reused each time the start or end text is
   * tapped.
   */
  WheelBornMenu startMenu;
  WheelBornMenu endMenu;
  /**
   * A value of 1 puts the screen in read-only mode in initData; any other value leaves the inputs
   * enabled.
   */
  int isHideAction;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_company_info;
  }

  /**
   * The same record object is read by initData and written by the upload, the OCR result, the term
   * selector and getData, so the caller that passed it in sees every change.
   */
  AuthInfoData.Data data;

  /**
   * data must be non-null. initData catches the resulting exception, but getData dereferences data
   * without a guard.
   */
  public static CompanyInfoFragment newInstance(AuthInfoData.Data data, int isHideAction) {

    CompanyInfoFragment fragment = new CompanyInfoFragment();
    fragment.data = data;
    fragment.isHideAction = isHideAction;
    return fragment;
  }

  @Override protected void initialize() {
    // Fills every @BindView field from fragmentView. initView reads those fields, so they stay
    // null until this has run.
    ButterKnife.bind(this, fragmentView);
  }

  @Override protected void initView() {
    // Each image slot gets half of the screen width that remains after 30dp of margins. For
    // example, a 1080 px screen at density 3 loses 90 px, giving (1080 - 90) / 2 = 495 px.
    int imageWidth = (int)((baseActivity.getScreenWidth() - AppUtils.dp2px(baseActivity, 30f)) / 2f);
    idImageLayout1.getLayoutParams().width = imageWidth;

    // initData runs before the listeners below are attached, so in read-only mode the views are
    // already disabled, and a disabled view does not react to taps.
    initData();

    companyNameText.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Each tap opens a text dialog preloaded with the view's current text, and the dialog
        // writes its result back into that same view.
        showDialog("公司名称", 50, companyNameText, 291);
      }
    });

    registerCodeText.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        showDialog("注册号", 50, registerCodeText, 291);
      }
    });

    registerAddressText.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        showDialog("注册地址", 50, registerAddressText, 291);
      }
    });

    initTimeMenu();

    imageView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // The dialog shows a sample licence image and passes the picked image to
        // OnUploadImageListener, which reports the uploaded URL through onSucc.
        new AuthUploadDialog
            .Builder(baseActivity).setTitle("营业执照")
            .setMessage("请确保上传的图片上文字/数字清晰可见")
            .setWidthAndHeight(176, 115)
            .setImgId(R.drawable.auth_company_id_bg)
            .setOnClickListener(new OnUploadImageListener(getChildFragmentManager(), new OnUploadImageListener.OnUploadSucc() {
              @Override public void onSucc(String url) {
                // The URL goes into the record before OCR is requested, so getData accepts the
                // image even if OCR fails.
                data.business_license_img = url;
                ImageLoader.getInstance().loadImage(imageView,
                    new GlideImageConfig.Builder().setRoundEpt(5).imageView(imageView).url(url)
                        .build());

                //营业执照OCR
                ConfigManage.getInstance().ocr(1, url, new AbstractHttpRepsonse() {
                  // A nonzero errcode shows the server message and leaves every field as it was;
                  // recognised values are copied into the views only when errcode is 0.
                  @Override public void onSucces(Object result, boolean cache) {
                    OcrData ocr = (OcrData)result;
                    if (ocr.errcode != 0) {
                      showMessage(ocr.errmsg);
                    } else {
                      companyNameText.setText(ocr.data.name);
                      registerCodeText.setText(ocr.data.regno);
                      registerAddressText.setText(ocr.data.address);
                      startTimeText.setText(ocr.data.start);
                      // An OCR date_type of 1 maps to term type 0, the fixed term with an end
                      // date. Any other date_type maps to type 1, for which the selector clears
                      // and hides the end date.
                      if (ocr.data.date_type == 1){
                        data.business_license_time_type = 0;
                        endTimeText.setText(ocr.data.end);
                      }else{
                        data.business_license_time_type = 1;
                      }

                      isTimeShortLayout.setTag(data.business_license_time_type);
                      // Re-running the selector applies the new type by clicking the matching
                      // option, so the check marks, the end-date row and the record all follow the
                      // OCR result.
                      initRadioSelect(isTimeShortLayout, isTimeLongLayout, data.business_license_time_type);
                    }
                  }
                });
              }
            }, imageView)).create().show();
      }
    });

    SpannableString spannableString = new SpannableString("认证资料仅用于店铺认证和支付申请，请您放心提交。附录《示例商城隐私声明》");
    // Indices 26 to 36 cover the ten characters from the opening 《 to the closing 》 at the end of
    // the 36-character text, so only the bracketed privacy statement title is clickable. Editing
    // the text means recounting both indices.
    int startIndex = 26;
    int endIndex = 36;
    SimpleClickableSpan clickableAgreementSpan = new SimpleClickableSpan(
        ContextCompat.getColor(baseActivity, R.color.invite_shallow_text_color),
        false,
        new SimpleClickableSpan.OnClickListener() {
          @Override public void onClick(View widget) {
            // The tap opens AgreementActivity with a Source that describes the privacy statement
            // page.
            baseActivity.startActivity(new Intent(widget.getContext(), AgreementActivity.class)
                .putExtra("extra_load_source",
                    new AgreementActivity.Source(2,
                        "示例商城隐私声明", "https://www.shop.example/page/u3.html")));
          }
        });
    spannableString.setSpan(clickableAgreementSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    secText.setText(spannableString);
    // Without a LinkMovementMethod, the TextView would not pass taps on to the clickable span.
    secText.setMovementMethod(new LinkMovementMethod());
  }

  /**
   * Validation runs field by field in display order. The first empty field shows a prompt and
   * returns null, but fields that passed before it have already been written into data. A non-null
   * result is the same record object that was handed to newInstance.
   */
  public AuthInfoData.Data getData() {
    if (TextUtils.isEmpty(companyNameText.getText().toString())) {
      showMessage("请输入公司名称");
      return null;
    }
    data.company = companyNameText.getText().toString();

    if (TextUtils.isEmpty(registerCodeText.getText().toString())) {
      showMessage("请输入注册号");
      return null;
    }
    data.company_code = registerCodeText.getText().toString();

    if (TextUtils.isEmpty(registerAddressText.getText().toString())) {
      showMessage("请输入注册地址");
      return null;
    }
    data.company_address = registerAddressText.getText().toString();

    if (TextUtils.isEmpty(startTimeText.getText().toString())) {
      showMessage("请选择证件开始时间");
      return null;
    }
    data.business_license_stime = startTimeText.getText().toString();

    // The end date is required only for term type 0. For type 1 it is neither checked nor written,
    // so data keeps whatever business_license_etime already held.
    if (data.business_license_time_type == 0) {
      if (TextUtils.isEmpty(endTimeText.getText().toString())) {
        showMessage("请选择证件结束时间");
        return null;
      }
      data.business_license_etime = endTimeText.getText().toString();
    }
    // The image is checked last, and by the stored URL rather than the view, so only a successful
    // upload or a URL from the incoming record satisfies it.
    if (TextUtils.isEmpty(data.business_license_img)) {
      showMessage("请上传营业执照");
      return null;
    }
    return data;
  }

  private void initData() {
    // Any exception here, such as one caused by a null data, is printed and swallowed, leaving the
    // views filled only up to the failing step.
    try {
      // auth_type 2 and 3 show different reminders about who the licence must belong to; other
      // values leave the tip text untouched.
      if (data.auth_type == 2) {
        companyTipText.setText("请注意营业执照主体为个体户");
      } else if (data.auth_type == 3) {
        companyTipText.setText("请注意营业执照主体为企业");
      }

      companyNameText.setText(data.company);
      registerCodeText.setText(data.company_code);
      registerAddressText.setText(data.company_address);
      startTimeText.setText(data.business_license_stime);
      endTimeText.setText(data.business_license_etime);

      ImageLoader.getInstance()
          .loadImage(imageView, new GlideImageConfig.Builder().setRoundEpt(5).imageView(imageView)
              .url(data.business_license_img).build());

      // The stored term type drives the selector: 1 selects the long-term option and hides the
      // end-date row, and any other value selects the fixed-term option.
      isTimeShortLayout.setTag(
          data.business_license_time_type);
      initRadioSelect(isTimeShortLayout, isTimeLongLayout, data.business_license_time_type);

      // 只读模式下禁用所有输入
      if (isHideAction == 1) {
        // Once disabled, these views no longer open their dialogs, wheels or the upload dialog
        // when tapped.
        companyNameText.setEnabled(false);
        registerCodeText.setEnabled(false);
        registerAddressText.setEnabled(false);
        startTimeText.setEnabled(false);
        endTimeText.setEnabled(false);

        imageView.setEnabled(false);
        isTimeShortLayout.setEnabled(false);
        isTimeLongLayout.setEnabled(false);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initTimeMenu() {
    startMenu = new WheelBornMenu(baseActivity);
    startMenu.setMinYear(1970);
    startMenu.setMaxYear(2050);
    // The wheels open on the current day and month, each passed minus one. For example, the 5th of
    // month 3 gives setDayNum(4) and setMonthNum(2). The year range is 1970 through 2050.
    startMenu.setDayNum(
        Integer.parseInt(ComputingTime.getInitTime("dd", AppUtils.getCurTimeBySystem())) - 1);
    startMenu.setMonthNum(
        Integer.parseInt(ComputingTime.getInitTime("MM", AppUtils.getCurTimeBySystem())) - 1);
    startMenu.setOnBornDateChangeListener(new WheelBornMenu.OnBornDateChangeListener() {
      @Override public void onConfimAge(int age, int year, int month, int day) {
        // Month and day are zero-padded to two digits, so month 3 and day 12 produce "-03-12"
        // after the year. getData stores this text unchanged as the licence start date.
        startTimeText.setText(year
            + "-"
            + (month <= 9 ? "0" : "")
            + month
            + "-"
            + (day > 9 ? "" : "0")
            + day);
      }

      @Override public void onBornChange(int year, int month, int day) {
      }
    });
    startMenu.create();

    endMenu = new WheelBornMenu(baseActivity);
    endMenu.setMinYear(1970);
    endMenu.setMaxYear(2050);
    endMenu.setDayNum(
        Integer.parseInt(ComputingTime.getInitTime("dd", AppUtils.getCurTimeBySystem())) - 1);
    endMenu.setMonthNum(
        Integer.parseInt(ComputingTime.getInitTime("MM", AppUtils.getCurTimeBySystem())) - 1);
    endMenu.setOnBornDateChangeListener(new WheelBornMenu.OnBornDateChangeListener() {
      @Override public void onConfimAge(int age, int year, int month, int day) {
        // Uses the same format as the start date; getData saves this text as the licence end date,
        // but only for term type 0.
        endTimeText.setText(year
            + "-"
            + (month <= 9 ? "0" : "")
            + month
            + "-"
            + (day > 9 ? "" : "0")
            + day);
      }

      @Override public void onBornChange(int year, int month, int day) {
      }
    });
    endMenu.create();

    startTimeText.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        startMenu.show();
      }
    });
    endTimeText.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        endMenu.show();
      }
    });
  }

  private void showDialog(String title, int inputHeight, TextView view, int inputType) {
    // The title and input height configure the dialog, and inputType is passed through to the
    // dialog's input unchanged.
    TextDialog
        .Builder builder =
        new TextDialog.Builder(baseActivity).setTitle(title).setInputHeight(inputHeight);
    // Both buttons have empty handlers, so the entered text reaches the view only through the edit
    // listener below.
    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
      }
    });
    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
      }
    });
    builder.setIsText(false)
        .setInputType(inputType)
        .setText(view.getText().toString())
        .setHint("请输入")
        .setOnEditListener(new TextDialog.Builder.OnEditListener() {
          @Override public void onEdit(String tag) {
            view.setText(tag);
          }
        })
        .create()
        .show();
  }

  /**
   * Builds one listener for both term options, then fires it for the option that matches isShort,
   * so the record, check images, text colours and end-date row all start in step. Both layouts
   * must hold an ImageView at child 0 and a TextView at child 1, or the casts throw on the first
   * click.
   */
  private void initRadioSelect(ViewGroup isTimeShortLayout, ViewGroup isTimeLongLayout,
      int isShort) {
    View.OnClickListener onClickListener = new View.OnClickListener() {
      @Override public void onClick(View v) {

        ImageView isTimeShortImage = (ImageView)isTimeShortLayout.getChildAt(0);
        ImageView isTimeLongImage = (ImageView)isTimeLongLayout.getChildAt(0);

        TextView isTimeShortText = (TextView)isTimeShortLayout.getChildAt(1);
        TextView isTimeLongText = (TextView)isTimeLongLayout.getChildAt(1);

        // Any view other than the long-term layout counts as the fixed-term choice.
        if (v == isTimeLongLayout){
          data.business_license_time_type = 1;

          isTimeShortImage.setImageResource(R.drawable.ems_check_false);
          isTimeShortText.setTextColor(getResources().getColor(R.color.text_shallow_content_666));
          isTimeLongImage.setImageResource(R.drawable.ems_check_true);
          isTimeLongText.setTextColor(getResources().getColor(R.color.colorAccent));

          // Choosing long term empties the end date and hides its row, so getData neither asks for
          // it nor reads it.
          endTimeText.setText("");
          ((ViewGroup)endTimeText.getParent()).setVisibility(View.GONE);
        }else{
          data.business_license_time_type = 0;

          isTimeShortImage.setImageResource(R.drawable.ems_check_true);
          isTimeShortText.setTextColor(getResources().getColor(R.color.colorAccent));

          isTimeLongImage.setImageResource(R.drawable.ems_check_false);
          isTimeLongText.setTextColor(getResources().getColor(R.color.text_shallow_content_666));

          ((ViewGroup)endTimeText.getParent()).setVisibility(View.VISIBLE);
        }
      }
    };

    isTimeShortLayout.setOnClickListener(onClickListener);
    isTimeLongLayout.setOnClickListener(onClickListener);

    // performClick runs the listener at once, which also writes the chosen type back into
    // data.business_license_time_type. The visibility set after it repeats what the listener has
    // already done.
    if (isShort == 1) {
      isTimeLongLayout.performClick();
      ((ViewGroup)endTimeText.getParent()).setVisibility(View.GONE);
    } else {
      isTimeShortLayout.performClick();
      ((ViewGroup)endTimeText.getParent()).setVisibility(View.VISIBLE);
    }
  }
}
