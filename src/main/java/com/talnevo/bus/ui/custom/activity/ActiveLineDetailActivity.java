/*
 * Shows one promoted line's introduction and schedule and lets the user start a purchase or call
 * customer service. initData takes the line id from the launching intent, requestData fetches the
 * detail with it, and setData stores a successful reply. The buy handler does nothing until that
 * stored detail exists, and then passes it on to the order screen.
 */
package com.talnevo.bus.ui.custom.activity;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talnevo.bus.R;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.api.ApiResponseCode;
import com.talnevo.bus.base.HeadActivity;
import com.talnevo.bus.model.ActiveLineDetail;
import com.talnevo.bus.model.BaseModel;
import com.talnevo.bus.utils.LaunchUtils;
import com.iflytek.iflyapp.annotation.aspect.CheckLogin;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActiveLineDetailActivity extends HeadActivity {
    @BindView(R.id.introduce)
    TextView introduce;
    @BindView(R.id.arrange)
    TextView arrange;
    private int mId;
    private Call<BaseModel<ActiveLineDetail>> call;
    private ActiveLineDetail mActiveDetail;

    @Override
    public void configView() {
        setTitle("专线详情");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activeline_detail_activity;
    }

    @Override
    public void initData() {
        // A missing extra yields -1, which is still sent to the server as the id.
        mId = getIntent().getIntExtra("active_line_id", -1);
    }

    @Override
    public void requestData() {
        call = Api.getInstance().service.getActiveLineDetailById(mId);
        putCall(call);
        call.enqueue(new Callback<BaseModel<ActiveLineDetail>>() {

            @Override
            public void onResponse(Call<BaseModel<ActiveLineDetail>> call,
                                   Response<BaseModel<ActiveLineDetail>> response) {
                BaseModel<ActiveLineDetail> bodyModel = response.body();
                // An HTTP error and an unparsable body both end in the generic error view before
                // the response code is examined.
                if (!response.isSuccessful() || bodyModel == null) {
                    showErrorView();
                    return;
                }
                // Only RESPHONE_OK with data fills the screen; OK with null data shows the empty
                // view, and any other code shows the server's own message.
                if (TextUtils.equals(bodyModel.responseCode, ApiResponseCode.RESPHONE_OK)) {
                    if (bodyModel.responseData == null) {
                        showEmptyView();
                    } else {
                        setData(bodyModel.responseData);
                    }
                } else { //响应错误
                    showErrorView(bodyModel.responseMessage);
                }
            }

            @Override
            public void onFailure(Call<BaseModel<ActiveLineDetail>> call, Throwable t) {
                showErrorView("服务器请求失败");
            }
        });
    }

    private void setData(ActiveLineDetail activeLine) {
        mActiveDetail = activeLine;
        // Html.fromHtml renders the server's markup so tags display as formatting rather than raw
        // text.
        introduce.setText(Html.fromHtml(activeLine.introduce));
        arrange.setText(Html.fromHtml(activeLine.arrange));
    }

    @CheckLogin
    @OnClick(R.id.buy)
    public void onViewClicked() {
        // Clicks before the detail arrives, or after a failed load, are ignored because
        // mActiveDetail is still null.
        if (mActiveDetail != null) {
            LaunchUtils.launchActiveLineOrder(mContext, mActiveDetail);
        }
    }

    @OnClick(R.id.customer_layout)
    public void callPhone() {
        LaunchUtils.launchCallPhone(mContext, "00000000000");
    }
}
