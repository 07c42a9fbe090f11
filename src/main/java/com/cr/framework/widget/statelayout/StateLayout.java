/*
 * Keeps at most one content view, three state views inflated at construction and one optional
 * custom empty view. The addView override records the first outside child as the content view.
 * Every show method routes through show, which makes its target visible and sets every other known
 * view to GONE.
 */
package com.cr.framework.widget.statelayout;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cr.framework.R;

/**
 * Frame that shows one of its content, empty, error or progress views at a time. The first child
 * added from outside (in XML or by addView) is the content; the empty and error views run their
 * actions when tapped.
 */
public class StateLayout extends FrameLayout {
    private View contentView;
    private View emptyView, errorView, progressView, customEmptyView;
    private TextView emptyText, errorText, progressText;
    private OnClickListener emptyAction, errorAction;

    public StateLayout(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching so the inflater applies the layout params, then added below.
        emptyView = inflater.inflate(R.layout.view_state_empty, this, false);
        errorView = inflater.inflate(R.layout.view_state_error, this, false);
        progressView = inflater.inflate(R.layout.view_state_progress, this, false);
        emptyText = emptyView.findViewById(R.id.state_empty_text);
        errorText = errorView.findViewById(R.id.state_error_text);
        progressText = progressView.findViewById(R.id.state_progress_text);
        // Taps are forwarded to actions read at click time, so setEmptyAction and setErrorAction
        // can be called later.
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emptyAction != null) emptyAction.onClick(v);
            }
        });
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (errorAction != null) errorAction.onClick(v);
            }
        });
        // These calls go through the addView override, but the identity checks keep the state
        // views out of contentView.
        addView(emptyView);
        addView(errorView);
        addView(progressView);
        // With no target, every state view is set to GONE until content arrives or a state is
        // shown.
        show(null);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only the first outside child becomes content; later ones are added but never shown or
        // hidden by this class.
        if (contentView == null && child != emptyView && child != errorView && child != progressView
                && child != customEmptyView) {
            contentView = child;
            // Showing the content as soon as it arrives hides any state view shown before.
            show(contentView);
        }
    }

    public void setEmptyAction(OnClickListener listener) {
        emptyAction = listener;
    }

    public void setErrorAction(OnClickListener listener) {
        errorAction = listener;
    }

    public void showContentView() {
        show(contentView);
    }

    public void showEmptyView() {
        showEmptyView(null);
    }

    /**
     * A null or empty message shows the default text.
     */
    public void showEmptyView(String msg) {
        // The default text comes from a string resource; errors and progress below work the same
        // way.
        emptyText.setText(TextUtils.isEmpty(msg) ? getContext().getString(R.string.state_empty) : msg);
        show(emptyView);
    }

    public void showErrorView() {
        showErrorView(null);
    }

    public void showErrorView(String msg) {
        errorText.setText(TextUtils.isEmpty(msg) ? getContext().getString(R.string.state_error) : msg);
        show(errorView);
    }

    public void showProgressView() {
        showProgressView(null);
    }

    public void showProgressView(String msg) {
        progressText.setText(TextUtils.isEmpty(msg) ? getContext().getString(R.string.state_progress) : msg);
        show(progressView);
    }

    /**
     * Shows the caller's own empty view in place of the default one; it replaces the custom view
     * shown before and carries its own controls.
     */
    public void showCustomEmptyView(View view, FrameLayout.LayoutParams params) {
        // The previous custom view is removed first, so at most one custom view stays in the
        // frame.
        if (customEmptyView != null) {
            removeView(customEmptyView);
        }
        // Assigned before addView so the override does not take the custom view as content when no
        // content has been added yet.
        customEmptyView = view;
        addView(view, params);
        show(view);
    }

    /**
     * Views not yet set are skipped; a null target hides every view.
     */
    private void show(View target) {
        View[] all = {contentView, emptyView, errorView, progressView, customEmptyView};
        for (View v : all) {
            if (v != null) v.setVisibility(v == target ? VISIBLE : GONE);
        }
    }
}
