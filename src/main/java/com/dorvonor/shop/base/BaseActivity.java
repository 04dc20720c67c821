/*
 * Base for the app's screens. onCreate registers the activity with EbsApplication, creates a
 * status-bar spacer and the loading dialog, and makes the status bar translucent. It then inflates
 * the subclass's getLayoutId layout. setContentView wraps that layout in activity_base, with the
 * spacer on top and the content under R.id.activity_content, then runs initToolBar and the
 * subclass's initView. Subclasses can therefore use the toolbar and bound views inside initView.
 * The class also holds helpers for the spinner, toolbar menus, navigation, debug logging and
 * status-bar text, and adds FLAG_ACTIVITY_REORDER_TO_FRONT in the three start methods it
 * overrides.
 */
package com.dorvonor.shop.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dorvonor.shop.EbsApplication;
import com.dorvonor.shop.R;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.home.HtmlWebActivity;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.CrashHandler;
import com.dorvonor.shop.widget.AppToolBar;
import com.maning.mndialoglibrary.MProgressDialog;

import java.util.Arrays;

public abstract class BaseActivity extends AppCompatActivity {

	/**
	 * Set to this in onCreate, so it is still null during construction. Subclasses use it as the
	 * Context inside listeners.
	 */
	public BaseActivity that;
	private MProgressDialog mProgressDialog;
	public EbsApplication application;
	public AppToolBar mToolBar;
	/**
	 * The Handler is made in the constructor, so it runs on the thread that creates the activity.
	 * postDelayed and hideLoadingProgressBar queue their work here.
	 */
	protected Handler mHandler;
	protected RelativeLayout mRootView;
	protected View mContentView; // activity内容视图
	public View statusView;
	/**
	 * Holds the last color passed to setStatusBarColor so repeat calls can be skipped. It starts
	 * at 0.
	 */
	private int statusBarColor;

	public void showMsg(Object msg) {
		AppConfig.showMsg(msg);
	}

	/**
	 * Forgets the fragments in a recreated screen's saved state, for a screen that makes its
	 * fragments anew and hands them data the system can't give back. This fragment library keeps
	 * them in the saved-state registry's bundle, under "android:support:fragments".
	 */
	protected static void dropSavedFragments(Bundle savedInstanceState) {
		Bundle registry = savedInstanceState == null ? null : savedInstanceState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
		if (registry != null) {
			registry.remove("android:support:fragments");
		}
	}

	public BaseActivity() {
		mHandler = new Handler();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//全局捕获异常
		CrashHandler.getInstance().init(getApplicationContext());

		super.onCreate(savedInstanceState);
		// that is set only after super.onCreate, so nothing that runs inside super.onCreate can
		// use it.
		that = this;

		application = (EbsApplication) getApplication();
		// Keyed by the simple class name; onDestroy removes the entry under that same name.
		application.addActivity(getClass().getSimpleName(), this);

		// The spacer must exist before setContentView inserts it. Its height is filled in later by
		// onWindowFocusChanged.
		statusView = new View(this);
		statusView.setLayoutParams(new LinearLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));

		// Subclasses change the spacer color by overriding getStatusBarColor, which is resolved
		// here.
		setStatusBarColor(getDefaultStatusBarColor());

		setAppTextSizeDefault();

		createProgressDialog();
		initImmersiveStatusBar();

		// A subclass that returns 0 gets no layout, no toolbar and no initView call from here.
		if (getLayoutId() != 0) {
			setContentView(getLayoutId());
		}
	}

	public void postDelayed(Runnable runnable, long delayMillis){
		mHandler.postDelayed(runnable, delayMillis);
	}

	@Override
	public void setContentView(int layoutId) {
		// On KITKAT and later the content sits under the spacer in one vertical LinearLayout.
		// Older versions take the View overload, which never adds the spacer.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
		{
			LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
					R.layout.activity_base, null);
			View layoutView = getLayoutInflater().inflate(layoutId, null);
			layout.setOrientation(LinearLayout.VERTICAL);
			// Index 0 puts the spacer above everything inflated from activity_base.
			layout.addView(statusView, 0);

			mContentView = layoutView;

			mRootView = (RelativeLayout) layout.findViewById(R.id.activity_content);
			// Index 0 makes the content the first child of activity_content, so other children
			// there draw on top of it.
			mRootView.addView(layoutView, 0, new RelativeLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));

			// initToolBar needs this layout attached because it looks up R.id.tool_bar. initView
			// comes last, so subclasses find a ready toolbar.
			super.setContentView(layout);

			// 初始化ToolBar
			initToolBar();

			// 初始化View
			initView();
		} else
		{
			// The View overload does the toolbar and initView steps itself.
			setContentView(getLayoutView(layoutId));
		}
	}

	@Override
	public void setContentView(View contentView) {
		// This path never adds statusView, so the height set in onWindowFocusChanged has no
		// visible effect here.
		super.setContentView(R.layout.activity_base);

		// 初始化ToolBar
		initToolBar();

		mContentView = contentView;

		mRootView = (RelativeLayout) findViewById(R.id.activity_content);
		mRootView.addView(contentView, 0, new RelativeLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		// 初始化View
		initView();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// With a translucent status bar the visible frame starts below it. For example, a frame
		// starting at y=72 gives a 72 px spacer that pushes the content clear of the bar.
		if (hasFocus && statusView != null) {
			View decorView = getWindow().getDecorView();
			Rect rect = new Rect();
			decorView.getWindowVisibleDisplayFrame(rect);
			ViewGroup.LayoutParams lp = statusView.getLayoutParams();
			lp.height = rect.top;
			statusView.setLayoutParams(lp);
		}
	}

	public void hideInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The focused view's window token is needed to hide the keyboard. With no focused view,
		// nothing is hidden.
		if (imm.isActive()) {
			View v = getCurrentFocus();
			if (null == v) {
				return;
			}
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
		}
	}

	/**
	 * 设置状态栏浅色字体
	 */
	public void setDarkStatusBar() {
		try {
			if (Build.VERSION.SDK_INT >= 23) {
				// SYSTEM_UI_FLAG_VISIBLE is zero, so setting it clears every other system UI flag,
				// including light status bar.
				if (getWindow().getDecorView().getSystemUiVisibility() != View.SYSTEM_UI_FLAG_VISIBLE) {
					getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 设置状态栏深色字体
	 */
	public void setLightStatusBar() {
		try {
			if (Build.VERSION.SDK_INT >= 23) {
				// This replaces the whole flag set with LIGHT_STATUS_BAR alone, dropping any other
				// system UI flags set earlier.
				if (getWindow().getDecorView().getSystemUiVisibility() != View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) {
					getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
				}
			}
		} catch (Exception e) {
		}
	}

	protected int getDefaultStatusBarColor() {
		if (Build.VERSION.SDK_INT >= 23) {
			// From API 23 the color is resolved against the theme; the one-argument getColor is
			// used below that.
			return getResources().getColor(getStatusBarColor(), null);
		} else {
			return getResources().getColor(getStatusBarColor());
		}
	}

	/**
	 * Returns a color resource id, not a color value; getDefaultStatusBarColor resolves it.
	 */
	public int getStatusBarColor() {
		return R.color.app_backgroud_color;
	}

	private void initImmersiveStatusBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//get the current window attributes
			Window win = getWindow();
			// FLAG_TRANSLUCENT_STATUS lets the layout draw under the status bar, which is why
			// statusView is sized to push the content down.
			win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	public void showStatusBarView() {
		if (statusView != null) {
			statusView.setVisibility(View.VISIBLE);
		}
	}

	public void hideStatusBarView() {
		if (statusView != null) {
			statusView.setVisibility(View.GONE);
		}
	}

	public void setStatusBarColor(int color) {
		// statusBarColor starts at 0, so a first call with color 0 (fully transparent) is skipped.
		if (statusBarColor == color) {
			return;
		}
		if (statusView != null) {
			statusView.setBackgroundColor(color);
		}

		statusBarColor = color;
	}

	public void setStatusBarSource(int source) {
		if (statusBarColor == source) {
			return;
		}
		if (statusView != null) {
			statusView.setBackgroundResource(source);
		}
	}

	/********************************
	 * loading对话框 ********************************
	 */

	private void createProgressDialog() {
		// Created once per activity in onCreate; the show and hide helpers still check for null.
		mProgressDialog = new MProgressDialog.Builder(this)
				.isCanceledOnTouchOutside(false)
				.setBackgroundWindowColor(
						ContextCompat.getColor(this, R.color.loading_pb_window_bg))
				.setBackgroundViewColor(
						ContextCompat.getColor(this, R.color.loading_pb_bg))
				.setCornerRadius(5)
				.setStrokeColor(
						ContextCompat.getColor(this, R.color.transparent))
				.setStrokeWidth(2)
				.setProgressColor(
						ContextCompat.getColor(this, R.color.white))
				.setProgressWidth(3)
				.setProgressRimColor(0)
				.setProgressRimWidth(0)
				.setTextColor(
						ContextCompat.getColor(this, R.color.white))
				.build();
	}

	/**
	 * 显示加载框
	 */
	public void showLoadingProgressBar() {
		if (mProgressDialog == null) {
			return;
		}

		// Repeated calls while the dialog is up do not show it again.
		if (mProgressDialog.isShowing()) {
			return;
		}

		mProgressDialog.show();
	}

	/**
	 * 隐藏加载框
	 */
	public void hideLoadingProgressBar() {
		// Dismissal is delayed 200 ms on mHandler, so a show posted earlier with the same delay
		// runs before it.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mProgressDialog == null) {
					return;
				}
				if (!mProgressDialog.isShowing()) {
					return;
				}
				mProgressDialog.dismiss();
			}
		}, 200);
	}

	public View getLayoutView(int valueId) {
		// Inflating with a null parent drops the root's XML layout params. setContentView(View)
		// then gives it MATCH_PARENT.
		return (LayoutInflater.from(that)).inflate(valueId, null);
	}

	protected abstract int getLayoutId();

	public void goTargetActivity(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}

	public void goTargetAndFinish(Class<?> cls) {
		// The new screen is started before this one finishes.
		goTargetActivity(cls);
		finish();
	}

	public void goWeb(String url) {
		Intent intent = new Intent(this, HtmlWebActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	public void goWeb(String url, String extraTitle) {
		Intent intent = new Intent(this, HtmlWebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("extraTitle", extraTitle);
		startActivity(intent);
	}

	public int getScreenWidth() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.widthPixels;
	}

	public int getScreenHeight() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.heightPixels;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Removes the entry that onCreate added under the same simple class name.
		application.delActivity(getClass().getSimpleName());
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the default configuration so a changed system setting, such as font scale,
		// does not stay on this activity's resources.
		setAppTextSizeDefault();
	}

	protected void removeRightMenu() {
		mToolBar.removeRightMenu();
	}

	protected void removeLeftMenu() {
		mToolBar.removeLeftMenu();
	}

	/**
	 * 初始化ToolBar
	 */
	private void initToolBar() {
		// activity_base must contain an AppToolBar with id tool_bar, or this cast fails.
		mToolBar = (AppToolBar) findViewById(R.id.tool_bar);

		setSupportActionBar(mToolBar);

		mToolBar.setGoBackBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Only visibility follows isShowToolBar; the toolbar view stays in the layout either way.
		setToolBarEnable(isShowToolBar());
	}

	protected abstract boolean isShowToolBar();

	/**
	 * 设置App里面字体的样式
	 */
	public void setAppTextSizeDefault() {
		// setToDefaults sets fontScale to 1, so the user's system font size does not scale text.
		// updateConfiguration writes this into the shared Resources.
		Resources res = getResources();
		Configuration newConfig = new Configuration();
		newConfig.setToDefaults();
		res.updateConfiguration(newConfig, res.getDisplayMetrics());
	}

	protected abstract void initView();

	/**
	 * 获得ToolBar
	 */
	protected AppToolBar getToolBar() {
		return mToolBar;
	}

	protected void setToolBarEnable(boolean enable) {
		mToolBar.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	protected void setActionTitle(String title) {
		mToolBar.setTitleText(title);
	}

	protected void setActionLeftMenuEnable(boolean enable) {
		mToolBar.setLeftMenuEnable(enable);
	}

	/**
	 * 设置左边的Menu
	 */
	protected void setActionLeftMenu(AppToolBar.ActionMenuItem menuItem, AppToolBar.ActionMenuOnClickListener listener) {
		mToolBar.setLeftMenuItem(menuItem, listener);
	}

	/**
	 * 设置右边的Menu
	 */
	protected void setActionRightMenu(AppToolBar.ActionMenuItem menuItem,
									  AppToolBar.ActionMenuOnClickListener listener) {
		// The toolbar's setter takes a list, so the single item is wrapped in a one-element list.
		mToolBar.setRightMenuItem(Arrays.asList(menuItem), listener);
	}

	/**
	 * 设置左边Menu 的文字颜色
	 */
	protected void setActionLeftMenuTextColor(int color) {
		mToolBar.setLeftMenuTextColor(color);
	}

	/**
	 * 设置左边Menu 是否可以点击
	 */
	protected void setActionLeftMenuClickable(boolean enable) {
		mToolBar.setLeftMenuClickable(enable);
	}

	/**
	 * 设置右边Menu 的文字颜色
	 */
	protected void setActionRightMenuTextColor(int color) {
		mToolBar.setRightMenuTextColor(color);
	}

	/**
	 * 设置右边Menu 是否可以点击
	 */
	protected void setActionRightMenuClickable(boolean enable) {
		mToolBar.setRightMenuClickable(enable);
	}

	/**
	 * 设置工具栏背景颜色
	 */
	protected void setActionBgColor(int colorId) {
		mToolBar.setBackGroundColor(colorId);
	}

	/**
	 * 设置工具栏标题颜色
	 */
	protected void setActionTitleColor(int colorId) {
		mToolBar.setTitleColor(colorId);
	}

	public void debugInfo(Object msg) {
		if (AppConfig.isDebug()) {
			Log.i(this.getClass().getSimpleName(), String.valueOf(msg));
		}
	}

	public void debugError(Object msg) {
		if (AppConfig.isDebug()) {
			// Strings over 4000 characters go through subLog in pieces; other values are logged
			// whole.
			if (msg instanceof String && String.valueOf(msg).length() > 4000) {
				subLog(String.valueOf(msg), this.getClass().getSimpleName());
			} else {
				Log.e(this.getClass().getSimpleName(), String.valueOf(msg));
			}
		}
	}

	public void debugVerbose(Object msg) {
		if (AppConfig.isDebug()) {
			Log.v(this.getClass().getSimpleName(), String.valueOf(msg));
		}
	}

	public static void subLog(String logContent, String tag) {
		try {
			int maxLogSize = 4000;
			// A 9500-character string is logged as 0 to 4000, 4000 to 8000 and 8000 to 9500, in
			// three Log.e calls.
			for (int i = 0; i < logContent.length(); i += maxLogSize) {
				Log.e(tag, logContent.length() <= i + maxLogSize ? logContent.substring(i) :
						logContent.substring(i, Math.min(i + maxLogSize, logContent.length())));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Dialog showProgressDialog(String title, String message, boolean cancelable, DialogInterface.OnCancelListener listener) {
		// This is separate from mProgressDialog: each call creates and shows a new dialog, and the
		// caller must dismiss the one returned.
		final ProgressDialog dialog = new ProgressDialog(this);
		if (!AppUtils.isEmpty(title)) {
			dialog.setTitle(title);
		}

		if (!AppUtils.isEmpty(message)) {
			dialog.setMessage(message);
		}

		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(cancelable);
		if (listener != null) {
			dialog.setOnCancelListener(listener);
		}

		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.show();

		return dialog;
	}

	@Override
	public void startActivity(Intent intent) {
		// REORDER_TO_FRONT brings a running instance of the target activity forward instead of
		// creating a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		super.startActivity(intent);
	}

	@Override
	public void startActivity(Intent intent, Bundle options) {
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		super.startActivity(intent, options);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		super.startActivityForResult(intent, requestCode);
	}

	/**
	 * The View parameter lets a layout's android:onClick attribute point at this method.
	 */
	public void goBack(View view) {
		finish();
	}

	/**
	 * home键监听 用户点击了home键或者多任务键
	 */
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
	}
}
