/*
 * Builds the view tree shared by HeadActivity and HeadFragment. It is a vertical LinearLayout
 * holding the inflated layout_head title bar, with a StateLayout below it that wraps the caller's
 * own layout. The constructor runs the four init steps in a fixed order, because each step needs
 * the view made by the step before it. The rest of the class is thin setters for the title bar's
 * text, images, visibility and click handlers. Callers get the root from getContentView and the
 * state switcher from getStateLayout.
 */
package com.talnevo.bus.base;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cr.framework.widget.statelayout.StateLayout;
import com.talnevo.bus.R;

/**帮组HeadActivity和HeadFragment设置stateLayout和标题栏
 *
 */
public class HeadHelper {
    private Context mContext;
    private LayoutInflater mInflater;
    private LinearLayout mContentView;
    @BindView(R.id.head_title)
    TextView headTitle;
    @BindView(R.id.head_left_text)
    TextView headLeftText;
    @BindView(R.id.head_right_text)
    TextView headRightText;
    @BindView(R.id.head_layout)
    RelativeLayout headLayout;
    private View mUserView;
    private StateLayout stateLayout;


    /**
     * The context must be a BaseActivity, because the default left click casts it to one in order
     * to finish it.
     */
    public HeadHelper(Context context, int layoutId) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // The order matters: the root must exist before the header is inflated into it, and the
        // user view must exist before the StateLayout wraps it.
        initContentView();//初始化底部
        initHeadView();//初始化头部
        initUserView(layoutId);//设置剩下的内容
        initStateLayout();//设置提示
    }
    private void initContentView() {
        mContentView = new LinearLayout(mContext);
        mContentView.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(layoutParams);
    }

    private void initHeadView() {
        // Passing mContentView as root attaches the header to it, so the returned view is the root
        // itself, and binding searches the whole tree.
        View headview = mInflater.inflate(R.layout.layout_head, mContentView);
        ButterKnife.bind(this,headview);
        headLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) mContext).finish();
            }
        });
    }

    private void initUserView(int layoutId) {
        // Inflating with no parent means the root layout params in the user's layout file are
        // dropped. initStateLayout then supplies MATCH_PARENT in both directions instead.
        mUserView = mInflater.inflate(layoutId, null);
    }

    private void initStateLayout() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        stateLayout = new StateLayout(mContext);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The user layout goes inside the StateLayout, and the StateLayout goes under the header
        // with MATCH_PARENT. The user content fills the area below the title bar, and placeholders
        // swap in over it.
        stateLayout.addView(mUserView, contentParams);
        mContentView.addView(stateLayout, params);
    }


    public StateLayout getStateLayout() {
        return stateLayout;
    }

    public LinearLayout getContentView() {
        return mContentView;
    }

    public void setLeftVisibility(boolean isLeftVisibility) {
        headLeftText.setVisibility(isLeftVisibility ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String s) {
        headTitle.setText(s);
    }

    /**
     * 设置标题左边字体
     */
    public void setLeftText(String left) {
        // Clearing the compound drawables removes any left image set earlier, so the text replaces
        // it. setLeftImage does the reverse and keeps the text.
        headLeftText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        headLeftText.setText(left);
    }

    /**
     * 设置标题右边字体
     */
    public void setRightText(String rightText) {
        headRightText.setText(rightText);
    }

    /**
     * 设置标题左边图像
     */
    public void setLeftImage(@DrawableRes int leftImage) {
        headLeftText.setCompoundDrawablesWithIntrinsicBounds(leftImage, 0, 0, 0);
    }

    /**
     * 设置标题右边边图像
     */
    public void setRightImage(int rightImage) {
        // The right image is set as the view's background, not as a compound drawable like the
        // left one, so it sits behind any right text.
        headRightText.setBackgroundResource(rightImage);
    }

    /**
     * 设置标题左边事件
     */
    public void setLeftOnClickListener(final View.OnClickListener onClickListener) {
        // The given listener is wrapped and called on each click. It replaces the default finish
        // action installed in initHeadView.
        headLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(v);
            }
        });
    }

    /**
     * 设置标题右事件
     */
    public void setRightOnClickListener(final View.OnClickListener onClickListener) {
        headRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(v);
            }
        });
    }
}
