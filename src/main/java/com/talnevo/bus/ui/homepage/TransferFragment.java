/*
 * A fragment with a header whose right text opens the full bus list, and two query entries that
 * open the line and notice screens. onCreateView binds the views after the parent creates the
 * layout, and onDestroyView releases that binding. Bound fields are therefore usable only between
 * these two calls.
 */
package com.talnevo.bus.ui.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talnevo.bus.R;
import com.talnevo.bus.base.BaseFragment;
import com.talnevo.bus.ui.AllBusListActivity;
import com.talnevo.bus.utils.LaunchUtils;

public class TransferFragment extends BaseFragment {
    @BindView(R.id.head_title)
    TextView headTitle;
    @BindView(R.id.head_left_text)
    TextView headLeftText;
    @BindView(R.id.head_right_text)
    TextView headRightText;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    Unbinder unbinder;

    @Override
    public void configView() {
        // headRightText must already be bound when this runs, or the listener cannot be set.
        headRightText.setOnClickListener(view -> startActivity(new Intent(getActivity(), AllBusListActivity.class)));
    }

    @Override
    public void requestData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Each call makes a new binding; the unbinder is kept so onDestroyView can release exactly
        // this one.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding the same binding twice throws, so this call must pair one-to-one with the bind
        // in onCreateView.
        unbinder.unbind();
    } 
    @NonNull
    @Override
    public int getLayoutId() {
        return R.layout.transfer_fragment;
    }

    @OnClick({R.id.tv_query_navi, R.id.tv_query_notice})
    public void onViewClicked(View view) {
        // Both targets use the host activity as context; other ids fall through with no action.
        switch (view.getId()) {
            case R.id.tv_query_navi:
                LaunchUtils.launchLine(getActivity());
                break;
            case R.id.tv_query_notice:
                LaunchUtils.launchNotice(getActivity());
                break;
        }
    }
}
