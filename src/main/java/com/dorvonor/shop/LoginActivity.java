/*
 * Login screen using a phone number and an SMS code. Two text watchers enable the get-code button
 * at 11 or more phone characters while no countdown runs, and the login button at 4 or more code
 * characters. Requesting a code calls UserHttpManager; on errcode 0 it marks mToken and starts a
 * 60-second resend countdown held in mTimer. Login needs that mark and passes the current phone
 * and code to UserHelper.login. On a non-null user it saves the phone and opens MainActivity.
 */
package com.dorvonor.shop;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.entity.UserInfo;
import com.dorvonor.shop.entity.VerifyCodeData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.UserHttpManager;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.SecDialog;
import com.dorvonor.shop.utils.UserHelper;
import com.dorvonor.shop.widget.SimpleTextChangedListener;

/**
 * @describe app登录页面
 */
public class LoginActivity extends BaseActivity {

    private EditText mInputPhoneView;
    private EditText mInputCodeView;
    private TextView mGetCodeBtn;
    private View mLoginBtn;
    private View mClearnPhoneBtn;
    private View mClearnCodeBtn;
    private View bgImage,bgLayout;

    /**
     * Null until a code request succeeds, then "success". The login tap checks only that it is
     * non-empty, so one successful request covers any number of login attempts.
     */
    private String mToken = null;
    /**
     * Non-null exactly while a resend countdown runs; the phone watcher and onFinish rely on null
     * meaning idle.
     */
    private CountDownTimer mTimer;
    private String mPhone;
    /**
     * True while a code request is in flight. Every callback shown clears it, and requestGetCode
     * returns early while it is set.
     */
    boolean isRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    protected void initView() {
        setDarkStatusBar();
        hideStatusBarView();
        // The agreement dialog appears whenever the "isShowArgee" flag is false or missing;
        // onAgree here does nothing.
        if(!AppConfig.getBooleanByKey("isShowArgee",false)) {
            new SecDialog.Builder(that)
                .setOnAgreeListener(new SecDialog.OnAgreeListener() {
                    @Override
                    public void onAgree() {

                    }
                }).create().show();
        }

        mInputPhoneView = (EditText) findViewById(R.id.et_phone_num);
        mInputCodeView = (EditText) findViewById(R.id.et_code);
        mGetCodeBtn = (TextView) findViewById(R.id.btn_get_code);
        mLoginBtn = findViewById(R.id.btn_login);
        bgImage=findViewById(R.id.bgImage);
        bgLayout=findViewById(R.id.bgLayout);
        mClearnPhoneBtn = findViewById(R.id.btn_clearn_phone);
        mClearnCodeBtn = findViewById(R.id.btn_clearn_code);

        mInputPhoneView.addTextChangedListener(new SimpleTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is checked, not the characters.
                mGetCodeBtn.setEnabled(s.length() >= 11 && mTimer == null);
                mClearnPhoneBtn.setVisibility(AppUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            }
        });


        mInputCodeView.addTextChangedListener(new SimpleTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                mLoginBtn.setEnabled(s.length() >= 4);
                mClearnCodeBtn.setVisibility(AppUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            }
        });

        // Set after the watchers are added, so the prefilled phone also updates the get-code
        // button and the clear button.
        mInputPhoneView.setText(AppConfig.getStringByKey("loginPhone"));

        // Banner height is screen width / 2.34, truncated, so 1080 px gives 461. The outer layout
        // adds 50 dp to it.
        int height = (int) (getScreenWidth()/ 2.34f);

        bgLayout.getLayoutParams().height=AppUtils.dp2px(that,50)+height;

        bgImage.getLayoutParams().height=height;



        mClearnPhoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputPhoneView.setText("");
            }
        });

        mClearnCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputCodeView.setText("");
            }
        });

        setAgreement();

        mGetCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mInputPhoneView.getText().toString();
                if (AppUtils.isEmpty(phone)) {
                    showMsg("请输入手机号");
                } else if (phone.length() < 11) {
                    showMsg("请输入正确手机号");
                } else {
                    requestGetCode(phone);
                }
            }
        });


        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = mInputCodeView.getText().toString();
                // The code-request mark is checked first, so an empty code with no mark shows
                // "请获取验证码".
                if (AppUtils.isEmpty(mToken)) {
                    showMsg("请获取验证码");
                    return;
                }
                if (AppUtils.isEmpty(code)) {
                    showMsg("请输入验证码");
                } else {
                    requestLogin(code);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    private void startTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Counts 60 s in 1 s steps. The label shows whole seconds left, e.g. 59,980 ms left gives
        // "59s后重发".
        mTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mGetCodeBtn.setText((millisUntilFinished / 1000) + "s后重发");
            }

            @Override
            public void onFinish() {
                // Re-enables the button only if the phone still has 11 or more characters, then
                // clears mTimer so the watcher can enable it later.
                mGetCodeBtn.setEnabled(mInputPhoneView.getText().length() >= 11);
                mGetCodeBtn.setText("获取验证码");
                mTimer = null;
            }
        };
        mTimer.start();
        // Disabled and labelled at once, before the first tick replaces the text.
        mGetCodeBtn.setEnabled(false);
        mGetCodeBtn.setText("60s");
    }

    private void requestGetCode(String phone) {
        if(isRequest){
            return;
        }
        isRequest=true;
        mPhone = phone;
        UserHttpManager.getInstance().getVerifyCode(phone, new AbstractHttpRepsonse<VerifyCodeData>() {

            @Override
            public void onSucces(VerifyCodeData data, boolean fromCache) {
                // Cleared before the errcode check, so a server-side failure still allows a retry.
                // A non-zero errcode shows errmsg and leaves mToken unchanged.
                isRequest=false;
                if (data.getErrcode() != 0) {
                    showMsg(data.errmsg);
                } else {
                    mToken = "success";
                    startTimer();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                isRequest=false;
            }

            @Override
            public void onNetDisconnect() {
                super.onNetDisconnect();
                isRequest=false;
            }
        });
    }

    private void requestLogin(String verifyCode) {
        // Re-read at tap time, so the phone saved after login is whatever the field holds then,
        // not necessarily the number the code was sent to.
        mPhone = mInputPhoneView.getText().toString();
        UserHelper.login(mPhone, verifyCode, new UserHelper.OnLoginListener() {
            @Override
            public void onLogin(UserInfo info) {
                // A null user does nothing here; failures reported through onFail show their
                // message.
                if (info != null) {
                    AppConfig.setStringByKey("loginPhone", mPhone);
                    goTargetAndFinish(MainActivity.class);
                }
            }

            @Override
            public void onFail(String msg) {
                showMsg(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setAgreement(){

    }
}
