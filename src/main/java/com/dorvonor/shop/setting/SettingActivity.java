/*
 * Builds the personal settings screen. After ButterKnife binds the view fields, initView wires
 * each row to its action: profile editing through a deep link, the login-gated name card, a
 * confirmed logout, a hidden debug toggle, and cache size display and clearing. The agreement and
 * privacy rows only become clickable once the request for their URLs succeeds. Each of them then
 * opens AgreementActivity with an HTML Source.
 */
package com.dorvonor.shop.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.entity.AgreeData;
import com.dorvonor.shop.entity.event.LoginEventMessage;
import com.dorvonor.shop.file.FileSizeUtil;
import com.dorvonor.shop.file.RootFile;
import com.dorvonor.shop.find.nameCard.MyNameCardActivity;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.ConfigManage;
import com.dorvonor.shop.manager.FileManager;
import com.dorvonor.shop.utils.JumpUtils;
import com.dorvonor.shop.utils.UserHelper;
import com.dorvonor.shop.widget.TextDialog;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseWhiteTitleActivity {


    /**
     * These view fields are filled by ButterKnife.bind in initView through
     * SettingActivity_ViewBinding, so they are null until that call.
     */
    @BindView(R.id.versionName)
    TextView versionName;
    @BindView(R.id.cacheText)
    TextView cacheText;
    @BindView(R.id.logoutBtn)
    View logoutBtn;
    @BindView(R.id.xyBtn)
    View xyBtn;
    @BindView(R.id.agreeBtn)
    View agreeBtn;
    @BindView(R.id.menu_evaluation)
    View menu_evaluation;
    @BindView(R.id.nameCardLayout)
    View nameCardLayout;

    /**
     * Counts recent taps on menu_evaluation. Each tap schedules a reset to zero one second later,
     * so the count only reaches five if all five taps land within one second of the first tap in
     * the run. Example: taps at 0, 200, 400, 600 and 800 ms reach five before the reset scheduled
     * at 1000 ms.
     */
    int clickNum = 0;

    @Override
    protected void initView() {
        super.initView();
        setLightStatusBar();
        setActionTitle("个人设置");
        // Must run before any bound field below is used; otherwise versionName, logoutBtn and the
        // rest are still null.
        ButterKnife.bind(that);

        findViewById(R.id.editUserData).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shop-info page through JumpUtils using an app deep link rather than a
                // direct activity class.
                JumpUtils.jump(that, Uri.parse("rrds://shop.example?res=user&page=shopInfo"), false, false);
            }
        });

        nameCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLogin is called with true and returns false when there is no login, in which
                // case the name card screen is not opened.
                if (!UserHelper.isLogin(that, true)) return;
                goTargetActivity(MyNameCardActivity.class);
            }
        });

        // The version label is a fixed string, not read from package info.
        versionName.setText("2.2.2");
        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextDialog.Builder builder = new TextDialog.Builder(SettingActivity.this);
                builder.setTitle("提示！");
                builder.setMessage("确定退出登录？");
                builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.out.println("---->>>> logoutBtn");
                        // The session is cleared and MainActivity's tab is chosen before the
                        // logout event is posted and MainActivity is started. This order lets
                        // subscribers and the reopened main screen see the logged-out state.
                        UserHelper.logout();
                        MainActivity.setMenuId(R.id.tab_find);
                        EventBus.getDefault().post(new LoginEventMessage(false));
                        goTargetAndFinish(MainActivity.class);
                    }
                });
                // Cancel only dismisses the dialog.
                builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create().show();
            }
        });

        // Five quick taps by the designated account toggle debug mode and restart
        menu_evaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps from any other account are ignored and never change clickNum.
                if ("13800000000".equals(AppConfig.getLoginAccount().mobile)) {
                    clickNum++;

                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickNum = 0;
                        }
                    }, 1000);
                    if (clickNum >= 5) {
                        // On the fifth tap the stored DEBUG_TYPE flag is inverted, with an unset
                        // flag read as false, and the process exits. The new value is then read
                        // when the app next starts.
                        AppConfig.setBooleanByKey("DEBUG_TYPE", !AppConfig.getBooleanByKey("DEBUG_TYPE", false));
                        System.exit(0);
                    }
                }
            }
        });
        // The displayed size covers only the app image directory, with an M suffix appended.
        cacheText.setText(FileSizeUtil.getFileOrFilesSize(FileManager.getAppImageDir().getPath(), 3) + "M");
        findViewById(R.id.clearCache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is set to 0.00M up front rather than recomputed. The app image,
                // cropped image, cached image and download directories are then emptied in turn,
                // and the success toast is shown without checking any result.
                cacheText.setText("0.00M");
                RootFile.deleteFolderFile(FileManager.getAppImageDir().getPath(), false);
                RootFile.deleteFolderFile(FileManager.getCroppedImageDir().getPath(), false);
                RootFile.deleteFolderFile(RootFile.getCacheImagePath().getPath(), false);
                RootFile.deleteFolderFile(RootFile.getDownloadFiles().getPath(), false);
                showMsg("清理成功");
            }
        });

        ConfigManage.getInstance().getAgreeUrl(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object s, boolean isCache) {
                // The cast assumes getAgreeUrl delivers an AgreeData. isCache is ignored, so a
                // cached response wires the rows too. A nonzero errcode shows the server message
                // and leaves both rows without click listeners.
                AgreeData agreeData = (AgreeData) s;
                if (agreeData.getErrcode() != 0) {
                    showMsg(agreeData.errmsg);
                    return;
                }
                xyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // agreeData is captured from this callback, so each tap uses the URLs from
                        // the response that installed the listener; a later successful callback
                        // replaces the listener.
                        startActivity(new Intent(that, AgreementActivity.class).putExtra(AgreementActivity.EXTRA_LOAD_SOURCE,new AgreementActivity.Source(AgreementActivity.Source.TYPE_HTML, "用户协议", agreeData.data.app_user_url)));
                    }
                });
                agreeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(that, AgreementActivity.class).putExtra(AgreementActivity.EXTRA_LOAD_SOURCE,new AgreementActivity.Source(AgreementActivity.Source.TYPE_HTML, "隐私政策", agreeData.data.app_secret_url)));
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }
}
