/*
 * Shows the messages of one type as a vertical list. initData reads the type name and id from the
 * launching intent and uses the name as the title. configView prepares the RecyclerView and
 * requests the list for that id through the Api service. The asynchronous response fills mDatas
 * and creates the adapter on the first success. The adapter picks each row's icon from the
 * activity's type name and opens the detail screen when a row is tapped.
 */
package com.talnevo.bus.ui;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.cr.framework.utils.ToastUtils;
import com.cr.framework.widget.recyclerview.CommonAdapter;
import com.cr.framework.widget.recyclerview.base.ViewHolder;
import com.talnevo.bus.R;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.api.ApiResponseCode;
import com.talnevo.bus.base.HeadActivity;
import com.talnevo.bus.model.BaseModel;
import com.talnevo.bus.model.MessageClassifyBean;
import com.talnevo.bus.utils.LaunchUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MessageActivity extends HeadActivity {


    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private String TAG = "MessageActivity";
    private MessageTypeListAdapter mAdapter;
    private List<MessageClassifyBean> mDatas;
    String messageType = "";
    String messageId = "";

    @Override
    public void initData() {
        // messageType is read again later by the adapter's convert to choose the row icon, so the
        // value set here drives every row.
        messageType = this.getIntent().getStringExtra("message_type");
        setTitle(messageType);
        messageId = this.getIntent().getStringExtra("message_id");
    }

    @Override
    public void configView() {
        //线性管理(纵向)
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        // 设置RecyclerView对象
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is turned off so the list does not take part in a parent's nested
        // scroll.
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setNestedScrollingEnabled(false);

        initRecycleData();
    }


    private void initRecycleData() {
        // An empty id stops the request with a toast, and the list stays empty.
        if (messageId.equals("")) {
            ToastUtils.showToast(mContext, "获取的消息类型id为空");
            return;
        }
        // The call is enqueued, not executed, so the result arrives later in onResponse or
        // onFailure; initRecycleData itself returns at once.
        Call<BaseModel<List<MessageClassifyBean>>> messageList = Api.getInstance().service.getMessageList(messageId);
        messageList.enqueue(new retrofit2.Callback<BaseModel<List<MessageClassifyBean>>>() {
            @Override
            public void onResponse(Call<BaseModel<List<MessageClassifyBean>>> call, Response<BaseModel<List<MessageClassifyBean>>> response) {
                BaseModel<List<MessageClassifyBean>> body = response.body();
                Log.d(TAG, "getMessageList成功=---" + response.toString());
                // There are three outcomes. An HTTP success with the OK response code shows the
                // data. An HTTP success with any other code toasts the server's message. Every
                // other case toasts the server's message when a body exists, and a fixed failure
                // text when it does not.
                if (response.isSuccessful() && body != null) {
                    if (TextUtils.equals(body.responseCode, ApiResponseCode.RESPHONE_OK)) {
                        mDatas = body.responseData;
                        // The first successful response creates and attaches the adapter; later
                        // ones only call notifyDataSetChanged.
                        if (mAdapter == null) {
                            mAdapter = new MessageTypeListAdapter(mContext, mDatas);
                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.showToast(mContext, body.responseMessage);
                    }
                } else {
                    ToastUtils.showToast(mContext, body != null ? body.responseMessage : "消息类型列表请求失败");
                }

            }

            @Override
            public void onFailure(Call<BaseModel<List<MessageClassifyBean>>> call, Throwable t) {
                Log.d(TAG, "getMessageList报错--" + t.toString());
                // Network or parsing failures end here with a fixed toast; the list keeps whatever
                // it showed before.
                ToastUtils.showToast(mContext, "消息类型列表请求失败");
            }
        });
        // The call is handed to putCall, inherited from HeadActivity.
        putCall(messageList);


    }

    @Override
    public void requestData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }


    /**
     * Binds each MessageClassifyBean to a messagetype_item row: title text, an icon and a click
     * that opens the message's details.
     */
    private class MessageTypeListAdapter extends CommonAdapter<MessageClassifyBean> {


        public MessageTypeListAdapter(Context context, List<MessageClassifyBean> mDatas) {
            super(context, mDatas);
        }

        @Override
        public int getLayoutId() {
            return R.layout.messagetype_item;
        }

        @Override
        protected void convert(ViewHolder holder, final MessageClassifyBean messageClassifyBean, int position) {
            // A null title is shown as empty text.
            holder.setText(R.id.message_Name, messageClassifyBean.getTitle() != null ? messageClassifyBean.getTitle() : "");
            // The icon comes from the activity's messageType, not from the row, so all rows share
            // one icon. The two named types each get their own drawable, and any other name gets
            // the general notice icon. A null type sets no image.
            if (messageType != null) {
                switch (messageType) {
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
                    // Tapping a row hands its whole bean to LaunchUtils.launchMessageDetail.
                    LaunchUtils.launchMessageDetail(mContext, messageClassifyBean);

                }
            });
        }
    }
}
