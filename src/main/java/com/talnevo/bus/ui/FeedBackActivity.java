/*
 * Lets the user type feedback and send it through the header's right-hand label. submit rejects
 * empty text with a toast and otherwise sends the text with SubmitFeedBack. An OK reply shows a
 * toast and closes the screen, and any other code shows the server's message.
 */
package com.talnevo.bus.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.cr.framework.utils.ToastUtils;
import com.talnevo.bus.R;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.api.ApiResponseCode;
import com.talnevo.bus.base.HeadActivity;
import com.talnevo.bus.model.BaseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedBackActivity extends HeadActivity {

    @BindView(R.id.content)
    EditText content;
    /**
     * Holds the latest request; each submit replaces it with a new call.
     */
    private Call<BaseModel<String>> call;

    @Override
    public int getLayoutId() {
        return R.layout.setting_feedback;
    }

    @Override
    public void requestData() {

    }

    @Override
    public void configView() {
        setTitle("用户反馈");
        setRightLabel("提交");
        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Only an empty field is rejected; text made only of spaces is sent as is.
        if(TextUtils.isEmpty(content.getText().toString())){
            ToastUtils.showToast(mContext,"请输入反馈内容！");
            return;
        }
        call = Api.getInstance().service.SubmitFeedBack(content.getText().toString());
        putCall(call);
        call.enqueue(new Callback<BaseModel<String>>() {
            @Override
            public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                BaseModel<String> body = response.body();
                // A non-2xx reply or an empty body is ignored with no message.
                if(response.isSuccessful()&&body!=null){
                    if (TextUtils.equals(body.responseCode, ApiResponseCode.RESPHONE_OK)){
                        ToastUtils.showToast(mContext,"提交成功！");
                        finish();
                    }else {
                        ToastUtils.showToast(mContext,body.responseMessage);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseModel<String>> call, Throwable t) {
                // Shows the exception's own message text.
                ToastUtils.showToast(mContext,t.getMessage());
            }
        });
    }
}
