/*
 * Wraps two order requests on the Retrofit service: payTicket fetches signed pay info and hands it
 * to AliPay.Builder, while cancel asks the server to cancel an order. Both read
 * BaseModel.responseCode, treating "00" as success and "300" as a login problem, and report every
 * other outcome through the caller's listener. Neither method checks the listener for null, so
 * callers must pass one.
 */
package com.talnevo.bus.pay;

import android.text.TextUtils;

import com.talnevo.bus.api.Api;
import com.talnevo.bus.base.BaseActivity;
import com.talnevo.bus.model.BaseModel;
import com.talnevo.bus.utils.LaunchUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayHelper {

    /**
     * Asks the server for signed order info, then hands it to AliPay; every failure path reports
     * code 4000 with the reason in msg, the text the screens show.
     */
    public static void payTicket(final BaseActivity activity, String orderId, final AliPay.Builder.PayCallBackListener payCallBackListener) {
        Call<BaseModel<String>> call = Api.getInstance().service.ticketPay(orderId, 2);
        activity.putCall(call);
        call.enqueue(new Callback<BaseModel<String>>() {
            @Override
            public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                if (response.isSuccessful()) {
                    BaseModel<String> baseModel = response.body();
                    if (baseModel != null) {
                        if (TextUtils.equals(baseModel.responseCode, "00")) {
                            String payInfo = baseModel.responseData;
                            if (!TextUtils.isEmpty(payInfo)) {
                                // A fresh Builder per payment, so its handler and listener belong
                                // to this request alone; the final pay result arrives later
                                // through AliPay, not from this callback.
                                new AliPay.Builder(activity).setPayCallBackListener(payCallBackListener)
                                        .payV2(payInfo);
                            } else {
                                // A "00" reply without pay info is treated as a failure rather
                                // than starting Alipay.
                                payCallBackListener.onPayCallBack(4000, "4000", "订单生产失败");
                            }
                        } else if (TextUtils.equals(baseModel.responseCode, "300")) {
                            // On "300" the screen closes and the login flow opens; the listener
                            // gets no callback on this path.
                            activity.finish();
                            LaunchUtils.launchLoginGoMain(activity);
                        } else {
                            // Any other code passes the server's own message through to the
                            // listener.
                            payCallBackListener.onPayCallBack(4000, "4000", baseModel.responseMessage);
                        }

                    } else {
                        payCallBackListener.onPayCallBack(4000, "4000", "数据解析失败,请重试!");
                    }
                } else {
                    payCallBackListener.onPayCallBack(4000, "4000", "服务器请求失败,请重试!");
                }
            }

            @Override
            public void onFailure(Call<BaseModel<String>> call, Throwable t) {
                payCallBackListener.onPayCallBack(4000, "4000", "服务器请求失败,请重试!");
            }
        });
    }

    /**
     * Same reply handling as payTicket, but the call is not handed to any activity, and each
     * outcome maps to exactly one listener method.
     */
    public static void cancel(String orderId, final OnOrderCancelListener listener) {

        Call<BaseModel<String>> call = Api.getInstance().service.orderCancel(orderId);
        call.enqueue(new Callback<BaseModel<String>>() {
            @Override
            public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                if (response.isSuccessful()) {
                    BaseModel<String> body = response.body();
                    if (body != null) {
                        if (TextUtils.equals(body.responseCode, "00")) {
                            listener.onCancelSuccess();
                        } else if (TextUtils.equals(body.responseCode, "300")) {
                            // A login failure goes to onNoLogin with a fixed prompt instead of the
                            // server message.
                            listener.onNoLogin("请先登录!");
                        } else {
                            listener.onCancelFailed(body.responseMessage);
                        }
                    } else {
                        listener.onCancelFailed("数据解析失败,请重试!");
                    }
                } else {
                    listener.onCancelFailed("服务器请求失败,请重试!");
                }
            }

            @Override
            public void onFailure(Call<BaseModel<String>> call, Throwable t) {
                listener.onCancelFailed("服务器请求失败,请重试!");
            }
        });
    }
}
