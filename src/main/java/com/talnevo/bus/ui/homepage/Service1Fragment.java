/*
 * Shows a service screen with three buttons that open booking screens. The view comes from the
 * base class's onCreateView, and the fragment binds it with ButterKnife, which installs the click
 * routing into onViewClicked. onDestroyView releases that binding.
 */
package com.talnevo.bus.ui.homepage;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talnevo.bus.R;
import com.talnevo.bus.base.BaseFragment;
import com.talnevo.bus.utils.LaunchUtils;
import com.iflytek.iflyapp.annotation.aspect.CheckLogin;

public class Service1Fragment extends BaseFragment {
    /**
     * Set in onCreateView and released in onDestroyView. A later onCreateView replaces it with a
     * fresh binding.
     */
    Unbinder unbinder;
    private String TAG = Service1Fragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater,container,savedInstanceState);
        // Binding needs the view the superclass returns, so it must follow super.onCreateView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding removes the button listeners so the destroyed view no longer references this
        // fragment.
        unbinder.unbind();
    }

    @Override
    public void configView() {

    }

    @Override
    public void requestData() {

    }

    @NonNull
    @Override
    public int getLayoutId() {
        return R.layout.service_cusmine_fragment;
    }
    // @CheckLogin sends users who are not logged in to the login screen instead
    @OnClick({R.id.guding_charter, R.id.lingsan_charter , R.id.charter_info})
    @CheckLogin
    public void onViewClicked(View view) {
        // The two charter buttons share launchBook and differ only in its second argument: 0 for
        // guding_charter, 1 for lingsan_charter. charter_info opens launchAppoint instead.
        switch (view.getId()){
            case R.id.guding_charter://预约包车

                LaunchUtils.launchBook(getActivity(),0);
                break;
            case R.id.lingsan_charter:

                LaunchUtils.launchBook(getActivity(),1);
                break;
            case R.id.charter_info:

                LaunchUtils.launchAppoint(getActivity());
                break;
        }
    }
}
