/*
 * Receives the outcome of PayHelper.cancel, one method per request.
 */
package com.talnevo.bus.pay;

public interface OnOrderCancelListener {

    void onNoLogin(String message);

    void onCancelSuccess();

    void onCancelFailed(String message);
}
