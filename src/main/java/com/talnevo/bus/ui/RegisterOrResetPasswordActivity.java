/*
 * Runs two flows on one screen, chosen by the is_register extra: registering a new account or
 * resetting a forgotten password. The user first asks for an SMS code through sendCode, which
 * locks the button and, once the server accepts, starts a 60-second countdown; submit then
 * validates the form and calls register or resetPwd. Registration stores the returned user and
 * opens the main page, while a reset only closes the screen. The countdown timer is the one piece
 * of state that outlives a call, and onDestroy cancels it.
 */
package com.talnevo.bus.ui;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 注册（extra is_register=true）或找回密码：短信验证码（Validate Type 1 注册、2 找回）后提交。
 * 注册成功即登录并进入主页；重置成功后关闭本页回到登录。
 */
public class RegisterOrResetPasswordActivity extends HeadActivity {
    /**
     * A missing extra means false, so the screen defaults to password reset; the flag also picks
     * the title, button text, protocol link visibility and the code type sent to validate.
     */
    private boolean isRegister;
    private EditText phone;
    private EditText code;
    private EditText password;
    private EditText confirmPassword;
    private TextView getCode;
    /**
     * Stays null until a code has been sent successfully.
     */
    private CountDownTimer timer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initData() {
        isRegister = getIntent().getBooleanExtra("is_register", false);
    }

    @Override
    public void configView() {
        setTitle(isRegister ? "注册" : "找回密码");
        phone = findViewById(R.id.register_phone);
        code = findViewById(R.id.register_code);
        password = findViewById(R.id.register_password);
        confirmPassword = findViewById(R.id.register_confirm_password);
        getCode = findViewById(R.id.register_get_code);
        Button submit = findViewById(R.id.register_submit);
        submit.setText(isRegister ? "注册" : "重置密码");
        TextView protocol = findViewById(R.id.register_protocol);
        protocol.setVisibility(isRegister ? View.VISIBLE : View.GONE);
        protocol.setOnClickListener(v -> LaunchUtils.launchWebView(mContext, "注册协议", "file:///android_asset/register.html"));
        getCode.setOnClickListener(v -> sendCode());
        submit.setOnClickListener(v -> submit());
    }

    @Override
    public void requestData() {
    }

    /**
     * Shared by both buttons: returns the trimmed phone, or null after a toast when the phone is
     * empty or fails the cellphone regex, so callers just return on null.
     */
    private String checkedPhone() {
        String phoneText = phone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneText)) {
            ToastUtils.showToast(mContext, "请输入手机号");
            return null;
        }
        if (!RegexValidateUtils.checkCellphone(phoneText)) {
            ToastUtils.showToast(mContext, "请输入正确的手机号");
            return null;
        }
        return phoneText;
    }

    private void sendCode() {
        String phoneText = checkedPhone();
        if (phoneText == null) {
            return;
        }
        // The button is disabled before the request so repeated taps cannot send several codes.
        // Every failure path below re-enables it, while success keeps it disabled until the
        // countdown ends.
        getCode.setEnabled(false);
        Call<BaseModel<JSONObject>> call = Api.getInstance().service.validate(isRegister ? 1 : 2, phoneText);
        putCall(call);
        call.enqueue(new Callback<BaseModel<JSONObject>>() {
            @Override
            public void onResponse(Call<BaseModel<JSONObject>> call, Response<BaseModel<JSONObject>> response) {
                BaseModel<JSONObject> body = response.body();
                if (response.isSuccessful() && body != null && TextUtils.equals(body.responseCode, ApiResponseCode.RESPHONE_OK)) {
                    ToastUtils.showToast(mContext, "验证码已发送");
                    startCountDown();
                } else {
                    getCode.setEnabled(true);
                    // An error body still carries the server's message; only an empty body falls
                    // back to the generic text.
                    ToastUtils.showToast(mContext, body != null ? body.responseMessage : "验证码发送失败,请重试!");
                }
            }

            @Override
            public void onFailure(Call<BaseModel<JSONObject>> call, Throwable t) {
                getCode.setEnabled(true);
                ToastUtils.showToast(mContext, "服务器请求失败,请检查网络!");
            }
        });
    }

    private void startCountDown() {
        // Ticks every second for 60 seconds. The label uses integer division, so 45,500 ms left
        // reads as 45. onFinish restores the button for another request.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCode.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                getCode.setEnabled(true);
                getCode.setText("获取验证码");
            }
        }.start();
    }

    private void submit() {
        String phoneText = checkedPhone();
        if (phoneText == null) {
            return;
        }
        // The code is trimmed but the passwords are not; the confirm field must match the password
        // character for character, and the checks stop at the first failure.
        String codeText = code.getText().toString().trim();
        String pwd = password.getText().toString();
        if (TextUtils.isEmpty(codeText)) {
            ToastUtils.showToast(mContext, "请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showToast(mContext, "请输入密码");
            return;
        }
        if (!TextUtils.equals(pwd, confirmPassword.getText().toString())) {
            ToastUtils.showToast(mContext, "两次输入的密码不一致");
            return;
        }
        showProgressDialog("提交中...");
        if (isRegister) {
            Call<BaseModel<UserInfo>> call = Api.getInstance().service.register(phoneText, pwd, codeText);
            putCall(call);
            call.enqueue(new Callback<BaseModel<UserInfo>>() {
                @Override
                public void onResponse(Call<BaseModel<UserInfo>> call, Response<BaseModel<UserInfo>> response) {
                    dimissProgressDialog();
                    BaseModel<UserInfo> body = response.body();
                    // A success code with null user data takes the else branch and shows the
                    // server's message instead of logging in.
                    if (response.isSuccessful() && body != null && TextUtils.equals(body.responseCode, ApiResponseCode.RESPHONE_OK) && body.responseData != null) {
                        UserManager.getInstance().saveUser(body.responseData);
                        ToastUtils.showToast(mContext, "注册成功");
                        // Registration logs the user in directly, so this opens the main page
                        // rather than returning to login.
                        LaunchUtils.launchMain(mContext);
                        finish();
                    } else {
                        ToastUtils.showToast(mContext, body != null ? body.responseMessage : "服务器请求失败,请重试!");
                    }
                }

                @Override
                public void onFailure(Call<BaseModel<UserInfo>> call, Throwable t) {
                    dimissProgressDialog();
                    ToastUtils.showToast(mContext, "服务器请求失败,请检查网络!");
                }
            });
        } else {
            Call<BaseModel<String>> call = Api.getInstance().service.resetPwd(phoneText, pwd, codeText);
            putCall(call);
            call.enqueue(new Callback<BaseModel<String>>() {
                @Override
                public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                    dimissProgressDialog();
                    BaseModel<String> body = response.body();
                    if (response.isSuccessful() && body != null && TextUtils.equals(body.responseCode, ApiResponseCode.RESPHONE_OK)) {
                        ToastUtils.showToast(mContext, "密码重置成功,请重新登录");
                        // This only closes the screen; the toast asks the user to log in again.
                        finish();
                    } else {
                        ToastUtils.showToast(mContext, body != null ? body.responseMessage : "服务器请求失败,请重试!");
                    }
                }

                @Override
                public void onFailure(Call<BaseModel<String>> call, Throwable t) {
                    dimissProgressDialog();
                    ToastUtils.showToast(mContext, "服务器请求失败,请检查网络!");
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching the button after the screen is gone; the
        // timer is null if no code was ever sent.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
