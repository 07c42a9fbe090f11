/*
 * Runs an Alipay order on a worker thread and turns the SDK's result map into one listener
 * callback. A caller builds a Builder with the activity, sets the listener, then calls payV2 with
 * the signed order string. The worker posts the result map through mHandler, whose handleMessage
 * wraps it in PayResult and maps its status to a code, a status text and a message.
 */
package com.talnevo.bus.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AliPay {

    public static class Builder {
        private Activity mActivity;
        private static final int SDK_PAY_FLAG = 1;
        private static final int SDK_AUTH_FLAG = 2;
        private PayCallBackListener mPayCallBackListener;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setPayCallBackListener(PayCallBackListener payCallBackListener) {
            mPayCallBackListener = payCallBackListener;
            return this;
        }

        @SuppressLint("HandlerLeak")
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    if (null != mPayCallBackListener)
                        mPayCallBackListener.onPayCallBack(PayConstans.PAY_SUCCESS, "9000", "支付成功");
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    //支付结果确认中
                    if (null != mPayCallBackListener)
                        mPayCallBackListener.onPayCallBack(8000, "8000", "支付结果确认中");
                } else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    if (null != mPayCallBackListener)
                        mPayCallBackListener.onPayCallBack(0, "0", "支付失败");
                }
            }
        };

        /**
         * Each call starts its own thread, and the result comes back only through mHandler, never
         * as a return value.
         */
        public void payV2(final String orderInfo) {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(mActivity);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

        public interface PayCallBackListener {
            void onPayCallBack(int resultCode, String resultStatus, String msg);
        }

    }
}
