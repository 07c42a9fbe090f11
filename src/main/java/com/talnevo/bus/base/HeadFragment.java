/*
 * Gives fragments the same title bar and StateLayout wrapping that HeadActivity gives activities,
 * by building a HeadHelper in onCreateView instead of inflating getLayoutId directly. Only the
 * title, left visibility and right text are exposed. The state layout itself is not kept here.
 */
package com.talnevo.bus.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 默认由head和stateLayout组成
 */
public abstract class HeadFragment extends BaseFragment {
    private Unbinder unbinder;
    private HeadHelper headHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext was stored in onAttach, which runs before onCreateView, so it is set here.
        // HeadHelper's left title text finishes that context as a BaseActivity when tapped.
        headHelper = new HeadHelper(mContext, getLayoutId());
        mView = headHelper.getContentView();
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Calling super afterwards still cancels registered calls and dismisses the dialog.
        // BaseFragment's own unbinder stays null, because its onCreateView is not called.
        super.onDestroy();
    }

    /**
     * 设置左边可见不可见
     */
    public void setLeftVisibility(boolean isLeftVisibility) {
        headHelper.setLeftVisibility(isLeftVisibility);
    }

    /**
     * 设置右边字体
     */
    public void setRightText(String rightText) {
        // Unlike HeadActivity.setRightLabel, this changes only the text, so a right label hidden
        // in the layout stays hidden.
        headHelper.headRightText.setText(rightText);
    }


    /**
     * 设置title显示什么
     */
    public void setTitle(String s) {
        headHelper.setTitle(s);
    }
}
