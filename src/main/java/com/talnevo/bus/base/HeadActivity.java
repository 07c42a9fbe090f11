/*
 * Wraps each subclass layout with a shared title bar and a StateLayout. The wrapping happens by
 * overriding setContentView(int), which BaseActivity.onCreate calls with getLayoutId. HeadHelper
 * builds the wrapped tree, and this activity keeps its StateLayout. The title setters and the
 * empty, error, progress and content switches forward to HeadHelper or to that StateLayout. By
 * default, tapping the empty or error placeholder calls requestData again, so a failed load can be
 * retried.
 */
package com.talnevo.bus.base;

import android.view.View;

import com.cr.framework.widget.statelayout.StateLayout;

/**
 * 默认由head和stateLayout组成
 */
public abstract class HeadActivity extends BaseActivity {
    private StateLayout stateLayout;
    private HeadHelper mHeadHelper;

    @Override
    public void setContentView(int layoutId) {
        // This forwards to the View overload of setContentView, not to itself, so there is no
        // recursion. The wrapped tree, not the bare layout, becomes the window content that
        // ButterKnife later searches.
        mHeadHelper = new HeadHelper(this, layoutId);
        stateLayout = mHeadHelper.getStateLayout();
        setContentView(mHeadHelper.getContentView());
        // Both default placeholder actions reload by calling requestData. setEmptyAction and
        // setErrorAction below replace them.
        stateLayout.setEmptyAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        stateLayout.setErrorAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }

    /**
     * 设置标题名称
     */
    public void setTitle(String title) {
        mHeadHelper.setTitle(title);
    }

    /**
     * 设置标题左边字体
     */
    public void setLeftLabel(String left) {
        mHeadHelper.setLeftText(left);
    }

    /**
     * 设置标题左边图像
     */
    public void setLeftImage(int leftImage) {
        mHeadHelper.setLeftImage(leftImage);
    }

    /**
     * 设置标题右边字体
     */
    public void setRightLabel(String right) {
        // The right label is made visible before its text is set, so a label hidden in the layout
        // appears when text is given.
        mHeadHelper.headRightText.setVisibility(View.VISIBLE);
        mHeadHelper.setRightText(right);
    }

    /**
     * 设置标题右边边图像
     */
    public void setRightImage(int rightImage) {
        mHeadHelper.setRightImage(rightImage);
    }

    /**
     * 设置标题左边事件
     */
    public void setLeftOnClickListener(View.OnClickListener onClickListener) {
        // Passing null installs a listener that finishes the activity, which is the same behaviour
        // the title bar gets when HeadHelper is built.
        if (onClickListener == null) {
            mHeadHelper.setLeftOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            mHeadHelper.setLeftOnClickListener(onClickListener);
        }

    }

    /**
     * 设置标题右事件
     */
    public void setRightOnClickListener(View.OnClickListener onClickListener) {
        // The listener is forwarded as is, and HeadHelper invokes it on each click, so a null here
        // is not replaced by any default.
        mHeadHelper.setRightOnClickListener(onClickListener);

    }

    /**
     * 显示占位视图
     */
    public void showEmptyView(String s) {
        stateLayout.showEmptyView(s);
    }

    public void showEmptyView() {
        stateLayout.showEmptyView();
    }

    /**
     * 设置错误占位视图事件
     */
    public void setErrorAction(View.OnClickListener listener) {
        // This replaces the default retry that setContentView installed.
        stateLayout.setErrorAction(listener);
    }

    public void setEmptyAction(View.OnClickListener listener) {
        stateLayout.setEmptyAction(listener);
    }

    /**
     * 错误内容视图
     */
    public void showErrorView(String s) {
        stateLayout.showErrorView(s);
    }

    public void showErrorView() {
        stateLayout.showErrorView();
    }

    /**
     * 进度条占位视图
     */
    public void showProgressView() {
        stateLayout.showProgressView();
    }

    public void showProgressView(String s) {
        stateLayout.showProgressView(s);
    }

    /**
     * 内容视图
     */
    public void showContentView() {
        stateLayout.showContentView();
    }

    /**
     * Lets subclasses reach the StateLayout directly, for placeholder settings that have no
     * wrapper here.
     */
    public StateLayout getStateLayout() {
        return stateLayout;
    }
}
