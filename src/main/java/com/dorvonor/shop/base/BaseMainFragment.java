/*
 * Base for fragments hosted by a BaseActivity. onCreateView inflates getLayoutId's layout, takes
 * the host and its application, then calls initialize and initView in that order. The progress
 * dialog is built later, in onActivityCreated, so showLoadingProgressBar does nothing before then.
 * The class also adds the no-user-action flag to every activity start and hides its view whenever
 * its menu is marked invisible.
 */
package com.dorvonor.shop.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dorvonor.shop.EbsApplication;
import com.dorvonor.shop.R;
import com.dorvonor.shop.utils.ToastUtils;
import com.maning.mndialoglibrary.MProgressDialog;

public abstract class BaseMainFragment extends Fragment {
    protected EbsApplication application;
    public BaseActivity baseActivity;
    protected View fragmentView;
    private MProgressDialog mProgressDialog;

    public void showMessage(String message) {
        ToastUtils.showShortToast(message);
    }

    //开启加载动画
    public void showLoadingProgressBar() {
        // Null until onActivityCreated builds the dialog, so calls made from initialize or
        // initView on first creation are ignored.
        if (mProgressDialog == null) {
            return;
        }
        mProgressDialog.show();
    }

    //关闭加载动画
    public void hideLoadingProgressBar() {
        // The dismiss is handed to the host's postDelayed with 200L; with no host set, nothing is
        // dismissed.
        if (baseActivity == null) {
            return;
        }
        baseActivity.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog == null) {
                    return;
                }
                mProgressDialog.dismiss();
            }
        }, 200L);
    }

    public void search(String contentString) {

    }

    public abstract int getLayoutId();

    private void createProgressDialog() {
        mProgressDialog = new MProgressDialog.Builder(getActivity())
                .isCanceledOnTouchOutside(false)
                .setBackgroundWindowColor(ContextCompat.getColor(getActivity(), R.color
                        .loading_pb_window_bg))
                .setBackgroundViewColor(ContextCompat.getColor(getActivity(), R.color.loading_pb_bg))            //背景颜色
                .setCornerRadius(5) //圆角角度
                .setStrokeColor(ContextCompat.getColor(getActivity(), R.color.transparent))  //边框颜色
                .setStrokeWidth(2f)   //边框宽度
                .setProgressColor(ContextCompat.getColor(getActivity(), R.color.white))        //进度条默认颜色
                .setProgressWidth(3f)   //进度条默认宽度
                .setProgressRimColor(0) //进度条背景圆环颜色
                .setProgressRimWidth(0)//进度条背景圆环宽度
                .setTextColor(ContextCompat.getColor(getActivity(), R.color.white))//提示文字颜色
                .build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a BaseActivity or the cast throws; the dialog built next is made anew
        // each time this runs, replacing the earlier one.
        baseActivity = (BaseActivity) getActivity();
        /*Loading*/
        createProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout id of 0 skips inflation and leaves fragmentView null, so findViewById then logs
        // and returns null, and this method returns no view.
        if (this.getLayoutId() != 0) {
            fragmentView = inflater.inflate(this.getLayoutId(), container, false);
        }
        baseActivity = (BaseActivity) getActivity();
        // application is taken from the host before initialize and initView run, so both can use
        // it.
        application = baseActivity.application;
        initialize();
        initView();
        return fragmentView;
    }

    protected abstract void initView();

    protected abstract void initialize();

    /**
     * Empty hook; BasePagerActivity calls it when this fragment's page is selected.
     */
    public void init() {
    }

    public void refres() {

    }

    /**
     * Searches only this fragment's own inflated layout, not the host's.
     */
    public <T extends View> T findViewById(int id) {
        if (this.fragmentView == null) {
            System.err.println(getClass().getSimpleName() + " fragmentView isNull");
            return null;
        }
        return this.fragmentView.findViewById(id);
    }

    public void debugInfo(Object object) {
        Log.i(getClass().getSimpleName(), String.valueOf(object));
    }

    public void debugError(Object object) {
        Log.e(getClass().getSimpleName(), String.valueOf(object));
    }

    public void debugVerbose(Object object) {
        Log.v(getClass().getSimpleName(), String.valueOf(object));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void startActivity(Intent intent) {
        // FLAG_ACTIVITY_NO_USER_ACTION keeps Android from calling onUserLeaveHint on the current
        // activity when it is paused for this start.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // getView is null before the view exists, so visibility changes only after creation; a
        // hidden view uses GONE and takes no space.
        if (this.getView() != null) {
            if (menuVisible) {
                this.getView().setVisibility(View.VISIBLE);
            } else {
                this.getView().setVisibility(View.GONE);
            }
        }
    }
}
