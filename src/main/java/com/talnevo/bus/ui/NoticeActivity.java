/*
 * Lists the message types, each opening the messages of that type. configView sets the title,
 * prepares a vertical RecyclerView and fetches the types through getMessageType. A successful
 * response with the OK code builds the adapter, and other outcomes show a toast. Each row shows
 * the type name and an icon chosen from that name. A tap passes the name and id as strings to
 * LaunchUtils.launchMessage.
 */
package com.talnevo.bus.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cr.framework.utils.ToastUtils;
import com.cr.framework.widget.recyclerview.CommonAdapter;
import com.cr.framework.widget.recyclerview.base.ViewHolder;
import com.talnevo.bus.R;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.api.ApiResponseCode;
import com.talnevo.bus.base.HeadActivity;
import com.talnevo.bus.model.BaseModel;
import com.talnevo.bus.model.MessageTypeInfo;
import com.talnevo.bus.utils.LaunchUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class NoticeActivity extends HeadActivity {


    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private String TAG = "NoticeActivity";
    private MessageTypeAdapter mAdapter;
    private List<MessageTypeInfo> mDatas;


    @Override
    public void configView() {
        setTitle("便民信息");
        //线性管理(纵向)
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        // 设置RecyclerView对象
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setNestedScrollingEnabled(false);

        initRecyclerView();
    }

    private void initRecyclerView() {

        // The request takes no parameters and is enqueued, so the list fills in later from
        // onResponse.
        Call<BaseModel<List<MessageTypeInfo>>> messageType = Api.getInstance().service.getMessageType();
        messageType.enqueue(new retrofit2.Callback<BaseModel<List<MessageTypeInfo>>>() {
            @Override
            public void onResponse(Call<BaseModel<List<MessageTypeInfo>>> call, Response<BaseModel<List<MessageTypeInfo>>> response) {
                BaseModel<List<MessageTypeInfo>> body = response.body();
                Log.d(TAG, "getMessageType成功=---" + response.toString());
                // An HTTP success with the OK code shows the data, one with another code toasts
                // the server's message, and any other response toasts the server's message or a
                // fixed failure text when there is no body.
                if (response.isSuccessful() && body != null) {
                    if (TextUtils.equals(body.responseCode, ApiResponseCode.RESPHONE_OK)) {
                        mDatas = body.responseData;
                        // The adapter is created and attached on the first success; later
                        // responses only call notifyDataSetChanged.
                        if (mAdapter == null) {
                            mAdapter = new MessageTypeAdapter(mContext, mDatas);
                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.showToast(mContext, body.responseMessage);
                    }
                } else {
                    ToastUtils.showToast(mContext, body != null ? body.responseMessage : "消息类型请求失败");
                }

            }

            @Override
            public void onFailure(Call<BaseModel<List<MessageTypeInfo>>> call, Throwable t) {
                Log.d(TAG, "getMessageType报错--" + t.toString());
                // Network or parsing failures show a fixed toast and leave the list as it was.
                ToastUtils.showToast(mContext, "消息类型请求失败");
            }
        });
        // The call is handed to putCall, inherited from HeadActivity.
        putCall(messageType);
    }

    @Override
    public void requestData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind runs after super.onCreate returns, filling mRecyclerView from this
        // activity's views.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice;
    }


    /**
     * Binds each MessageTypeInfo to a service_messagetype_item row with its name, an icon and a
     * click handler.
     */
    private class MessageTypeAdapter extends CommonAdapter<MessageTypeInfo> {


        public MessageTypeAdapter(Context context, List<MessageTypeInfo> mDatas) {
            super(context, mDatas);
        }

        @Override
        public int getLayoutId() {
            return R.layout.service_messagetype_item;
        }

        @Override
        protected void convert(ViewHolder holder, final MessageTypeInfo messageTypeInfo, int position) {
            // A null type name is shown as empty text and skips the icon choice below.
            holder.setText(R.id.message_typeName, messageTypeInfo.getTypeName() != null ? messageTypeInfo.getTypeName() : "");
            // Here the icon is chosen per row from the row's own name. The two matched names each
            // get their own drawable, and any other name gets the general notice icon.
            if (messageTypeInfo.getTypeName() != null) {
                switch (messageTypeInfo.getTypeName()) {
                    case "失物招领":
                        holder.setImageResource(R.id.image, R.drawable.notice_zhaoling);
                        break;
                    case "改道信息":
                        holder.setImageResource(R.id.image, R.drawable.notice_gaidao);
                        break;
                    default:
                        holder.setImageResource(R.id.image, R.drawable.notice_gonggao);
                }
            }

            holder.setOnClickListener(R.id.lin_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null name falls back to a default title, and a null id becomes an empty
                    // string. Concatenating with "" turns the id into text, so id 7 is passed as
                    // "7".
                    LaunchUtils.launchMessage(mContext, messageTypeInfo.getTypeName() != null ? messageTypeInfo.getTypeName() : "消息", messageTypeInfo.getId() != null ? messageTypeInfo.getId() + "" : "");

                }
            });
        }
    }
}
