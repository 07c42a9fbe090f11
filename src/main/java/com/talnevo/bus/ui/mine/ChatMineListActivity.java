/*
 * Lists the user's own chat posts, reusing the list, praise and comment handling of
 * ChatListActivity. requestData fetches one page by pageIndex and pageSize and picks the content,
 * empty or error view from the response code. The adapter listener stores which post and comment a
 * reply is for, and the send button later reads those fields to post the reply. A
 * chat_list_refresh event reloads the list through a handler.
 */
package com.talnevo.bus.ui.mine;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.talnevo.bus.R;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.api.ApiResponseCode;
import com.talnevo.bus.model.BaseModel;
import com.talnevo.bus.ui.real.chat.ChatInfo;
import com.talnevo.bus.ui.real.chat.ChatListActivity;
import com.talnevo.bus.ui.real.chat.CommentInfo;
import com.talnevo.bus.ui.real.chat.SubmitChatActivity;
import com.talnevo.bus.ui.real.chat.listener.OnChatListener;

import java.util.List;

import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatMineListActivity extends ChatListActivity {


    /**
     * Created with no looper argument, the handler runs messages on the thread that built the
     * activity, so the reload runs there whichever thread calls onRefresh. Message 0 is the only
     * code it acts on.
     */
    private Handler refreshhandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    requestData(true);
                    break;
            }
        }
    };

    public void requestData(boolean isRefresh) {
        Call<BaseModel<List<ChatInfo>>> call = Api.getInstance().service.getMineChatList(pageIndex, pageSize);
        putCall(call);
        call.enqueue(new Callback<BaseModel<List<ChatInfo>>>() {
            @Override
            public void onResponse(Call<BaseModel<List<ChatInfo>>> call, Response<BaseModel<List<ChatInfo>>> response) {
                // Runs first so the loading state ends whatever the response holds.
                onComplete();
                BaseModel<List<ChatInfo>> model = response.body();
                if (response.isSuccessful() && model != null) {
                    if (TextUtils.equals(model.responseCode, ApiResponseCode.RESPHONE_OK)) {
                        if (model.responseData != null && model.responseData.size() > 0) {
                            // A full page means more may follow: with pageSize 10, ten rows turn
                            // load-more on and seven turn it off.
                            if (model.responseData.size() == pageSize) {
                                setLoadMore(true);
                            } else {
                                setLoadMore(false);
                            }
                            showContentView();
                            mAdapter.refreshView(isRefresh, model.responseData);
                        } else {
                            setLoadMore(false);
                            showEmptyView();
                        }
                    } else if (TextUtils.equals(model.responseCode, ApiResponseCode.NO_DATA)) {
                        // NO_DATA shows the empty view but leaves the load-more state as it was.
                        showEmptyView();
                    } else {
                        // Any other code shows the server's own message.
                        showErrorView(model.responseMessage);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseModel<List<ChatInfo>>> call, Throwable t) {
                onComplete();
                // Transport failures get a fixed message rather than the throwable's text.
                showErrorView("网络错误，请重试");
            }
        });
    }


    @Override
    public void configView() {
        setTitle("我的发帖");
        // The right header image opens SubmitChatActivity to write a new post.
        setRightImage(R.mipmap.icon_create_chat);
        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SubmitChatActivity.class);
                startActivity(intent);
            }
        });
        // Called after the header setup; mAdapter must be non-null from here on, since the
        // listener below is set on it.
        super.configView();
        mAdapter.setmOnChatListener(new OnChatListener() {
            @Override
            public void onPraise(int mCommentPosition) {
                // The position indexes the adapter's current data list.
                ChatInfo info = mAdapter.getDatas().get(mCommentPosition);
                praise(mCommentPosition, info);
            }

            @Override
            public void onComment(int mCommentPosition, CommentInfo mCommentInfo) {
                // Shows the input bar and records the post id, position and comment for the send
                // button; nothing is sent yet.
                updateEditTextBodyVisible(View.VISIBLE);
                chatId = mAdapter.getDatas().get(mCommentPosition).id;
                ChatMineListActivity.this.mCommentPosition = mCommentPosition;
                ChatMineListActivity.this.mCommentInfo = mCommentInfo;

            }
        });
        editTextBody = findViewById(R.id.editTextBodyLl);
        editText = findViewById(R.id.circleEt);
        sendIv = findViewById(R.id.sendIv);
        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only text is refused with a toast, and the input stays open.
                content = editText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(ChatMineListActivity.this, "评论内容不能为空...", Toast.LENGTH_SHORT).show();
                    return;
                }

                //清空评论文本
                editText.setText("");
                // mCommentInfo is the one stored by onComment, so a comment must have been started
                // before send is tapped.
                mCommentInfo.setContent(content);
                updateEditTextBodyVisible(View.GONE);
                // comment() runs last, once content and mCommentInfo hold the new text and the
                // input is hidden.
                comment();
            }
        });
    }

    @Override
    @Subscriber(tag = "chat_list_refresh")
    public void onRefresh(String update) {
        // The update string is ignored; any event on this tag reloads from the current pageIndex
        // with isRefresh true.
        Message msg = new Message();
        msg.what = 0;
        refreshhandler.sendMessage(msg);
    }
}
