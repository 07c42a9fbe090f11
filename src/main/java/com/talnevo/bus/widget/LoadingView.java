/*
 * Wraps one indeterminate progress dialog that is built once per instance and reused: showLoading
 * replaces its text and shows it if needed, and hideLoading closes it.
 */
package com.talnevo.bus.widget;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * 加载中对话框：showLoading显示（或更新）提示文字，hideLoading关闭。
 */
public class LoadingView {
    private final Activity mActivity;
    private final MaterialDialog mDialog;

    /**
     * @param cancelable whether back or a tap outside closes the dialog
     */
    public LoadingView(Activity activity, boolean cancelable) {
        mActivity = activity;
        mDialog = new MaterialDialog.Builder(activity)
                .content("加载中...")
                .cancelable(cancelable)
                .canceledOnTouchOutside(cancelable)
                .progress(true, 0)
                .build();
    }

    public void showLoading(String message) {
        // The text is replaced even while the dialog is already up. Showing is skipped while the
        // activity is finishing or when the dialog already shows, so repeated calls never stack
        // dialogs.
        mDialog.setContent(message);
        if (!mActivity.isFinishing() && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void hideLoading() {
        // Calling this when nothing is showing does nothing.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
