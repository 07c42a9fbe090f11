/*
 * Shows one electronic ticket as a scannable code plus its route, schedule, bus and type details.
 * initData reads an "isFirst" flag and a serialized TicketInfo from the launching intent.
 * configView depends on those values: it sets the title, shows the history link only when isFirst
 * is true, and renders the passed ticket through setData. When isFirst is true, requestData also
 * fetches the latest ticket from the server. It then renders that ticket through the same setData,
 * or switches to the empty or error state. setData is the single place that fills the views, so
 * the intent path and the network path display a ticket the same way.
 */
package com.talnevo.bus.ui.mine.ticket;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cr.framework.utils.ToastUtils;
import com.talnevo.bus.R;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.api.ApiResponseCode;
import com.talnevo.bus.base.HeadActivity;
import com.talnevo.bus.model.BaseModel;
import com.talnevo.bus.model.TicketInfo;
import com.talnevo.bus.utils.LaunchUtils;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TicketCodeActivity extends HeadActivity {
    @BindView(R.id.code_image)
    ImageView codeImage;
    @BindView(R.id.ticket_buy_time)
    TextView ticketBuyTime;
    @BindView(R.id.history)
    TextView history;
    @BindView(R.id.route_name)
    TextView routeName;
    @BindView(R.id.ticket_time)
    TextView ticketTime;
    @BindView(R.id.schedule_name)
    TextView scheduleName;
    @BindView(R.id.schedule_time)
    TextView scheduleTime;
    @BindView(R.id.bus_number)
    TextView busNumber;
    @BindView(R.id.ticket_type)
    TextView ticketType;


    public TicketInfo ticketInfo;
    /**
     * When true, the screen shows the history link and re-fetches the latest ticket; it defaults
     * to false when the extra is absent, so no request is made.
     */
    private boolean isFirst;

    @Override
    public int getLayoutId() {
        return R.layout.mine_ticket_code_activity;
    }

    @Override
    public void initData() {
        isFirst = getIntent().getBooleanExtra("isFirst", false);
        // Null when the extra is missing; setData then shows the error view.
        ticketInfo = (TicketInfo) getIntent().getSerializableExtra("ticket_info");
    }

    @Override
    public void configView() {
        setTitle("我的电子票");
        if (isFirst) {
            history.setVisibility(View.VISIBLE);
        }
        // With isFirst true and no ticket in the intent, this first shows the error view, and a
        // successful request later replaces it with content.
        setData(ticketInfo);
    }

    @Override
    public void requestData() {
        if (isFirst) {
            showProgressView();
            Call<BaseModel<TicketInfo>> call = Api.getInstance().service.getLastTicket(1, 1);
            putCall(call);
            call.enqueue(new Callback<BaseModel<TicketInfo>>() {
                @Override
                public void onResponse(Call<BaseModel<TicketInfo>> call, Response<BaseModel<TicketInfo>> response) {
                    if (response.isSuccessful()) {
                        BaseModel<TicketInfo> model = response.body();
                        // TextUtils.equals tolerates a null responseCode and returns false, so a
                        // null code falls through to the final error branch.
                        if (TextUtils.equals(model.responseCode,ApiResponseCode.RESPHONE_OK)) {
                            setData(model.responseData);
                        } else if (TextUtils.equals(model.responseCode,ApiResponseCode.NO_LOGIN)) {
                            showEmptyView();
                            // Closes this screen before opening login, so going back from login
                            // does not return to an unauthenticated ticket page.
                            finish();
                            LaunchUtils.launchLoginGoMain(mContext);
                        } else if(TextUtils.equals(model.responseCode,ApiResponseCode.NO_DATA)) {
                            // A missing ticket is treated as an empty state, with no toast.
                            showEmptyView();
                        }else{
                            showErrorView();
                            ToastUtils.showToast(mContext, model.responseMessage);
                        }
                    } else {
                        // Reached for non-2xx HTTP statuses; the body is not read.
                        showErrorView("服务器请求错误");
                    }
                }

                @Override
                public void onFailure(Call<BaseModel<TicketInfo>> call, Throwable t) {
                    showErrorView("服务器请求错误");
                }
            });
        }
    }

    public void setData(TicketInfo ticketInfo){
        // A null ticket leaves every view as it was and shows the error view instead.
        if(ticketInfo == null){
            showErrorView();
            return;
        }
        showContentView();
        // With an empty ticket id, codeImage keeps whatever it showed before.
        if (!TextUtils.isEmpty(ticketInfo.getTicketId())) {
            // The ticket id is wrapped in a small JSON payload before encoding; for id "A12" the
            // text is {"type":"driver_scan","id":"A12"}, drawn as a 400x400 code image with the
            // launcher icon as its logo.
            Bitmap bitmap = CodeUtils.createImage(String.format("{\"type\":\"driver_scan\",\"id\":\"%s\"}", ticketInfo.getTicketId()), 400, 400, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            codeImage.setImageBitmap(bitmap);
        }
        ticketBuyTime.setText(ticketInfo.getBuyTime());
        // String concatenation prints "null" for a missing station instead of throwing.
        routeName.setText(ticketInfo.getUpStaion()+"------"+ticketInfo.getDownStaion());
        ticketTime.setText("时间：" + ticketInfo.getTime());
        scheduleName.setText("车次：" + ticketInfo.getScheduleName());
        scheduleTime.setText("发车时间：" + ticketInfo.getScheduleTime());
        busNumber.setText("车牌号：" + ticketInfo.getNumber());
        ticketType.setText("类型：" + ticketInfo.getTicketType());

        // Each setData call replaces the previous listener; it only has an effect when history is
        // visible, i.e. when isFirst is true.
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchUtils.launchTicketList(mContext);
            }
        });
    }
}
