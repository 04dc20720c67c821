/*
 * Shows toasts on the UI thread and cancels the previous toast before showing the next. Each
 * public String-message method checks whether the calling thread is named main. If it is, it calls
 * showToast directly; otherwise it posts the same call to the application's main handler.
 * showToast cancels the toast kept in the shared static field, creates and stores a new one, and
 * applies a custom layout only when given an Activity. The String-message methods pass the
 * application instance, so they get the platform's default toast view.
 */
package com.dorvonor.shop.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvonor.shop.EbsApplication;
import com.dorvonor.shop.R;

/**
 * 吐司展示工具
 */
public class ToastUtils {

	/**
	 * Most recent toast, so the next showToast call can cancel it; it is replaced on every call.
	 */
	private static Toast mToast = null;

	/**
	 * 吐司的纵向偏移,单位:px
	 */
	private static int mBottomOffset = -1;

	/**
	 * 如果是在主线程,会取消上一个吐司,并直接展示吐司
	 * </br>
	 * 子线程的话,会跳转到主线程展示
	 * @param msg
	 */
	public static void showShortToast(final String msg) {
		if (isMainThread()) {
			showToast(EbsApplication.getInstance(), msg, Toast.LENGTH_SHORT);
		} else {
			EbsApplication.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					showToast(EbsApplication.getInstance(), msg, Toast.LENGTH_SHORT);
				}
			});
		}
	}

	public static void showLongToast(final String msg) {
		if (isMainThread()) {
			showToast(EbsApplication.getInstance(), msg, Toast.LENGTH_LONG);
		} else {
			EbsApplication.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					showToast(EbsApplication.getInstance(), msg, Toast.LENGTH_LONG);
				}
			});
		}
	}

	/**
	 * 如果是在主线程,会取消上一个吐司,并直接展示吐司
	 * </br>
	 * 子线程的话,会跳转到主线程展示
	 * @param msg
	 * @param gravity
	 */
	public static void showShortToast(final String msg, final int gravity) {
		if (isMainThread()) {
			showToast(EbsApplication.getInstance(), msg, Toast.LENGTH_SHORT, gravity);
		} else {
			EbsApplication.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					showToast(EbsApplication.getInstance(), msg, Toast.LENGTH_SHORT, gravity);
				}
			});
		}
	}

	public static void showLongToast(final String msg, final int gravity) {
		if (isMainThread()) {
			showToast(EbsApplication.getInstance(), msg, Toast.LENGTH_LONG, gravity);
		} else {
			EbsApplication.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					showToast(EbsApplication.getInstance(), msg, Toast.LENGTH_LONG, gravity);
				}
			});
		}
	}

	private static boolean isMainThread() {
		// Decides by the current thread's name; any thread not named main takes the posting
		// branch.
		return "main".equals(Thread.currentThread().getName());
	}

	public static void showToast(Context context, String msg, int length) {
		showToast(context, msg, length, Gravity.CENTER);
	}

	/**
	 * @param context
	 * @param msg
	 * @param length
	 * @param gravity
	 *            Toast显示位置
	 */
	private static void showToast(Context context, String msg, int length,
			int gravity) {
		if (null != mToast)
			mToast.cancel();
		// -1 marks the offset as not yet computed. The 30 dp value is converted with the first
		// context passed in and reused for every later toast.
		if (mBottomOffset == -1)
			mBottomOffset = AppUtils.dp2px(context, 30);
		mToast = Toast.makeText(context, msg, length);
		View toastRoot = null;
		// Only an Activity's inflater is used for the custom layout, which gets msg set on its own
		// TextView; any other context keeps the view built by makeText.
		if (context instanceof Activity) {
			toastRoot = ((Activity)context).getLayoutInflater().inflate(R.layout.toast_layout, null);
			((TextView) toastRoot.findViewById(R.id.msgText)).setText(msg);
			mToast.setView(toastRoot);
		}
		// The same vertical offset is applied whatever the gravity, including the CENTER default
		// of the three-argument showToast.
		mToast.setGravity(gravity, 0, mBottomOffset);
		mToast.show();
	}
}
