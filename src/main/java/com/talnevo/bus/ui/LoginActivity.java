/*
 * Signs a user in with phone number and password. configView wires the submit, register and
 * forgot-password buttons, and login() checks the input locally before sending one asynchronous
 * request. A successful reply is stored through UserManager, and then the screen either opens the
 * main page or just closes, depending on isGoMain read in initData. Every other outcome leaves the
 * user on this screen with a toast.
 */
package com.talnevo.bus.ui;

import android.text.TextUtils;
import android.widget.EditText;

import com.cr.framework.utils.ToastUtils;
import com.talnevo.bus.R;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.api.ApiResponseCode;
import com.talnevo.bus.base.HeadActivity;
import com.talnevo.bus.manager.UserManager;
import com.talnevo.bus.model.BaseModel;
import com.talnevo.bus.model.UserInfo;
import com.talnevo.bus.utils.LaunchUtils;
import com.talnevo.bus.utils.RegexValidateUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 手机号+密码登录；extra is_go_main（默认 true）决定登录后进入主页还是只关闭本页。
 */
public class LoginActivity extends HeadActivity {
    private EditText phone;
    private EditText password;
    /**
     * Read once in initData; an intent without the extra behaves as true, so the main page opens
     * after login.
     */
    private boolean isGoMain;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {
        isGoMain = getIntent().getBooleanExtra("is_go_main", true);
    }

    @Override
    public void configView() {
        setTitle("登录");
        phone = findViewById(R.id.login_phone);
        password = findViewById(R.id.login_password);
        findViewById(R.id.login_submit).setOnClickListener(v -> login());
        findViewById(R.id.login_register).setOnClickListener(v -> LaunchUtils.launchRegister(mContext));
        findViewById(R.id.login_forget).setOnClickListener(v -> LaunchUtils.launchResetPassword(mContext));
    }

    @Override
    public void requestData() {
    }

    private void login() {
        // The phone is trimmed before checking but the password is sent exactly as typed, spaces
        // included; the checks run in order and the first failure shows a toast and stops.
        String phoneText = phone.getText().toString().trim();
        String pwd = password.getText().toString();
        if (TextUtils.isEmpty(phoneText)) {
            ToastUtils.showToast(mContext, "请输入手机号");
            return;
        }
        if (!RegexValidateUtils.checkCellphone(phoneText)) {
            ToastUtils.showToast(mContext, "请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showToast(mContext, "请输入密码");
            return;
        }
        showProgressDialog("登录中...");
        Call<BaseModel<UserInfo>> call = Api.getInstance().service.login(phoneText, pwd);
        putCall(call);
        call.enqueue(new Callback<BaseModel<UserInfo>>() {
            @Override
            public void onResponse(Call<BaseModel<UserInfo>> call, Response<BaseModel<UserInfo>> response) {
                dimissProgressDialog();
                BaseModel<UserInfo> body = response.body();
                // There are three outcomes. An HTTP error or empty body gives a generic toast; a
                // success code with user data saves it and leaves; anything else, including a
                // success code with null data, shows the server's own message.
                if (!response.isSuccessful() || body == null) {
                    ToastUtils.showToast(mContext, "服务器请求失败,请重试!");
                } else if (TextUtils.equals(body.responseCode, ApiResponseCode.RESPHONE_OK) && body.responseData != null) {
                    UserManager.getInstance().saveUser(body.responseData);
                    ToastUtils.showToast(mContext, "登录成功");
                    if (isGoMain) {
                        LaunchUtils.launchMain(mContext);
                    }
                    finish();
                } else {
                    ToastUtils.showToast(mContext, body.responseMessage);
                }
            }

            @Override
            public void onFailure(Call<BaseModel<UserInfo>> call, Throwable t) {
                dimissProgressDialog();
                ToastUtils.showToast(mContext, "服务器请求失败,请检查网络!");
            }
        });
    }
}
