/*
 * Splash screen shown at launch. initView logs the user out if the last token refresh is more than
 * seven days old, refreshes the token in the background when the user is logged in, and requests
 * the category list when MainActivity is not registered. It then does one of three things: hands
 * an intent data Uri to JumpUtils and finishes, finishes at once if MainActivity is already
 * registered, or shows the skip control and a three-second countdown. The countdown and the skip
 * tap both end in message 0 to tHandler, which opens MainActivity; message 1 only redraws the skip
 * label.
 */
package com.dorvonor.shop;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.ConfigManage;
import com.dorvonor.shop.utils.JumpUtils;
import com.dorvonor.shop.utils.UserHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * @describe app欢迎页面
 */
public class LauncherActivity extends BaseActivity {


    RelativeLayout adParentLayout;
    ImageView lunchAdImage;
    TextView skipBtn;
    CountDownTimer countDownTimer;
    boolean isShowSplashAd;//是否显示开屏广告
    /**
     * True between onPause and onResume. The countdown ignores a tick only when this and
     * isShowSplashAd are both true.
     */
    boolean isClick;

    View preLayout;
    View skipLayout;

    /**
     * Number shown on the skip label. Each tick queues message 1 and then decrements this, so the
     * handler reads the value after the decrement: 4 shows as "3 | 跳过".
     */
    int curIndex = 4;

    private Uri mIntentData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected void initView() {
        hideStatusBarView();
        skipBtn = findViewById(R.id.skipBtn);
        skipLayout = findViewById(R.id.skipLayout);
        preLayout = findViewById(R.id.preLayout);
        lunchAdImage = findViewById(R.id.lunchAdImage);
        adParentLayout = findViewById(R.id.adParentLayout);
        skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping takes the same message 0 path as the end of the countdown.
                tHandler.sendEmptyMessage(0);
            }
        });
        long lastRefresTokenTime = AppConfig.getLongByKey("lastRefresTokenTime");//上次刷新token时间，如果超过7天，则退出登录
        // Seven days is 1000 × 60 × 60 × 24 × 7 = 604,800,000 ms. The partial product 86,400,000
        // still fits an int, and the 7L makes the last multiply long.
        if (System.currentTimeMillis() - lastRefresTokenTime > (1000 * 60 * 60 * 24 * 7L)) {
            UserHelper.logout();
        }

        // When the user is logged in, this emits the refresh error code once and completes. When
        // not logged in, it emits nothing and never completes. The subscriber only logs the code,
        // and onDestroy disposes the subscription.
        disposable=Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                if(UserHelper.isLogin(that, false)) {
                    UserHelper.refresToken(new UserHelper.OnRefresTokenListener() {
                        @Override
                        public void onRefres(int errocde) {
                            emitter.onNext(errocde);
                            emitter.onComplete();
                        }
                    });
                }
            }
        }).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                debugError("Consumer"+" accept = "+integer);
            }
        });


        // The callback ignores the result; the request is made only when nothing is registered
        // under MainActivity's simple name.
        if (EbsApplication.getInstance().getActivityMap().get(MainActivity.class.getSimpleName()) == null) {//MainActivity未开启则加载分类数据
            ConfigManage.getInstance().getCateList(new AbstractHttpRepsonse<String>() {
                @Override
                public void onSucces(String cate, boolean frommCache) {
                }
            });
        }

        if (initGuide()) {
            return;
        }

        mIntentData=getIntent().getData();
        // A data Uri means the screen was opened from a link. It goes to JumpUtils instead of the
        // countdown, and any exception falls back to message 0.
        if(mIntentData==null) {



            if (application.getActivityMap().get(MainActivity.class.getSimpleName()) != null) {
                finish();
            } else {
                try {
                    skipLayout.setVisibility(View.VISIBLE);
                    isShowSplashAd = false;
                    preLayout.setVisibility(View.GONE);
                    startTimer();
                    // Tapping the image opens MainActivity at once; finishing leads to onDestroy,
                    // which cancels the countdown.
                    lunchAdImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(that, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    tHandler.sendEmptyMessage(0);
                }

            }
        }else{
            try {
                JumpUtils.jump(that,mIntentData,true,false);
                finish();
            } catch (Exception e) {
                tHandler.sendEmptyMessage(0);
            }
        }

    }

    /**
     * Built during construction on the main thread, so messages are handled on the main looper.
     * Message 0 opens MainActivity on both the logged-in and logged-out branches. Returning false
     * lets the Handler's own handleMessage run too.
     */
    Handler tHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                if (UserHelper.isLogin(that, false)) {//已登录
                    goTargetAndFinish(MainActivity.class);
                } else {
                    goTargetAndFinish(MainActivity.class);//未登陆直接去主页
                }
            } else if (msg.what == 1) {
                skipBtn.setText(curIndex + " | 跳过");
            }


            return false;
        }
    });

    @Override
    protected void onResume() {
        super.onResume();
        isClick = false;

    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            isClick = true;
        } catch (Exception e) {

        }

    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown and disposes the refresh subscription, so neither calls back into
        // a destroyed activity.
        cancelTimer();
        if(disposable!=null&&!disposable.isDisposed()){
            disposable.dispose();
        }
        super.onDestroy();
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        tHandler.removeCallbacks(runnable);
    }

    private boolean initGuide() {
        return false;
    }

    /**
     * 倒计时 3000ms 结束
     */
    private void startTimer() {
        // With 3000 ms in total and a 1000 ms interval, ticks typically come at about 3000, 2000
        // and 1000 ms left. They move curIndex 4→3→2→1 and the label through 3, 2, 1, then
        // onFinish sends message 0. A tick that finds curIndex at 1 cancels the timer and sends
        // message 0 itself.
        countDownTimer = new CountDownTimer(1000 * 3, 1000) {
            @Override
            public void onTick(long l) {
                debugError("millisUntilFinished = " + l);
                if (isShowSplashAd && isClick) {//已经显示开屏广告且页面已暂停时不处理
                    return;
                }
                if (curIndex > 1) {
                    tHandler.sendEmptyMessage(1);
                    curIndex--;
                } else {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    tHandler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onFinish() {
                tHandler.sendEmptyMessage(0);
            }
        }.start();
    }

    Disposable disposable;

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            tHandler.sendEmptyMessage(0);
        }
    };

    /**
     * 获取已签名证书的 SHA1 值
     * @param context
     * @return 已签名证书的 SHA1 值
     **/
    public static String sha1(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                .getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed.
            byte[] cert = packageInfo.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xFF makes the byte unsigned: -1 gives "FF", and 10 gives "A",
                // padded to "0A". Each pair is followed by a colon.
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                    .toUpperCase(Locale.US);
                if (appendString.length() == 1) {
                    hexString.append("0");
                }
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Drops the trailing colon, so a 20-byte SHA-1 yields 20 pairs joined by 19 colons, 59
            // characters.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the package is not found or SHA1 is unavailable.
        return null;
    }
}
