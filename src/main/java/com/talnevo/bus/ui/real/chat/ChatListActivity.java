/*
 * Shows a paged list of chat posts and lets the user like them or comment from an input bar.
 * requestData fills the adapter. Liking and commenting each send a request and, on success, change
 * the adapter's item in place and redraw. A comment starts in onComment, which opens the bar and
 * records the chat id, position and reply target. The send button then fills in the text and calls
 * comment. A chat_list_refresh event reloads the list with isRefresh true.
 */
package com.talnevo.bus.ui.real.chat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cr.framework.utils.CommonUtils;
import com.cr.framework.utils.ToastUtils;
import com.talnevo.bus.R;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.api.ApiResponseCode;
import com.talnevo.bus.base.RefreshActivity;
import com.talnevo.bus.manager.UserManager;
import com.talnevo.bus.model.BaseModel;
import com.talnevo.bus.model.UserInfo;
import com.talnevo.bus.ui.real.chat.adapter.ChatListAdapter;
import com.talnevo.bus.ui.real.chat.listener.OnChatListener;
import com.talnevo.bus.utils.LaunchUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatListActivity extends RefreshActivity<ChatListAdapter> {


    /**
     * Latest like request; each like replaces it, and it is passed to putCall before it is queued.
     */
    private Call<BaseModel<String>> praiseCall;
    /**
     * Latest comment request, built from chatId and mCommentInfo when the send button is tapped.
     */
    public Call<BaseModel<String>> commentCall;
    public LinearLayout editTextBody;
    public EditText editText;
    public ImageView sendIv;
    /**
     * Comment target, set together in onComment: the chat's id, its index in the adapter's data,
     * and the CommentInfo that the send button fills with text before comment() reads it.
     */
    public String chatId;
    public String content;
    public int mCommentPosition;
    public CommentInfo mCommentInfo;

    /**
     * Handler built on the thread that creates the activity, so both codes run there: 0 appends
     * the posted comment to its chat, and 1 reloads the list as a refresh. Other codes are
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    updateComment();
                    break;
                case 1:
                    requestData(true);
                    break;
            }
        }
    };

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Override
    protected ChatListAdapter initAdapter() {
        return new ChatListAdapter(mContext);
    }

    /**
     * Receives the empty-string event that SubmitChatActivity posts after a successful post. The
     * reload goes through the handler as code 1 instead of being called here.
     */
    @Subscriber(tag = "chat_list_refresh")
    public void onRefresh(String data) {
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }

    @Override
    public void requestData(final boolean isRefresh) {
        // Page position and size come from RefreshActivity, and the call is handed to putCall
        // before it is queued.
        Call<BaseModel<List<ChatInfo>>> call = Api.getInstance().service.getChatList(pageIndex, pageSize);
        putCall(call);
        call.enqueue(new Callback<BaseModel<List<ChatInfo>>>() {
            @Override
            public void onResponse(Call<BaseModel<List<ChatInfo>>> call, Response<BaseModel<List<ChatInfo>>> response) {
                // onComplete runs first on every response, even an unsuccessful or bodiless one,
                // so the refresh state always ends.
                onComplete();
                BaseModel<List<ChatInfo>> baseModel = response.body();
                if (!response.isSuccessful() || baseModel == null)
                    return;
                if (TextUtils.equals(baseModel.responseCode, ApiResponseCode.RESPHONE_OK)) {
                    // A full page means more may follow. With pageSize 10, a reply of 10 items
                    // enables load-more and a reply of 7 disables it. An empty or missing list
                    // disables it and shows the empty view without touching the adapter.
                    if (baseModel.responseData == null || baseModel.responseData.size() <= 0) {
                        setLoadMore(false);
                        showEmptyView();
                        return;
                    }else if (baseModel.responseData.size() == pageSize) {
                        setLoadMore(true);
                    } else {
                        setLoadMore(false);
                    }
                    showContentView();
                    mAdapter.refreshView(isRefresh, baseModel.responseData);
                } else if (TextUtils.equals(baseModel.responseCode, ApiResponseCode.NO_DATA)) {
                    showEmptyView();
                } else {
                    showErrorView(baseModel.responseMessage);
                }
            }

            @Override
            public void onFailure(Call<BaseModel<List<ChatInfo>>> call, Throwable t) {
                onComplete();
                showErrorView("请求失败，请重试");
            }
        });
    }

    @Override
    public void configView() {
        setTitle("站聊动态");
        setRightImage(R.mipmap.icon_create_chat);
        // The right button opens the post editor; after a post succeeds, its chat_list_refresh
        // event brings the new post into this list.
        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SubmitChatActivity.class);
                startActivity(intent);
            }
        });
        super.configView();
        // Adapter callbacks pass the item's position in getDatas(). A like uses the ChatInfo at
        // that position, and a comment opens the input bar and stores the target for the send
        // button.
        mAdapter.setmOnChatListener(new OnChatListener() {
            @Override
            public void onPraise(int position) {
                ChatInfo chatInfo = mAdapter.getDatas().get(position);
                praise(position, chatInfo);
            }

            @Override
            public void onComment(int position, CommentInfo commentInfo) {
                updateEditTextBodyVisible(View.VISIBLE);
                chatId = mAdapter.getDatas().get(position).id;
                mCommentPosition = position;
                mCommentInfo = commentInfo;
            }
        });
        //设置输入框隐藏
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the input bar is open, a touch on the list closes it and returns true, so
                // the list does not also act on that touch. editTextBody is looked up further
                // down, which is done before any touch can arrive.
                if (editTextBody.getVisibility() == View.VISIBLE) {
                    updateEditTextBodyVisible(View.GONE);
                    return true;
                } else {
                    return false;
                }
            }
        });
        editTextBody = findViewById(R.id.editTextBodyLl);
        editText = findViewById(R.id.circleEt);
        sendIv = findViewById(R.id.sendIv);
        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or whitespace-only text is refused with a toast. Otherwise the field is
                // cleared, the trimmed text goes into mCommentInfo, and the bar closes before the
                // request is sent.
                content = editText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(ChatListActivity.this, "评论内容不能为空...", Toast.LENGTH_SHORT).show();
                    return;
                }
                editText.setText("");
                mCommentInfo.setContent(content);
                updateEditTextBodyVisible(View.GONE);
                comment();
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * The request carries only the chat id, and the local toggle picks like or unlike from isLike.
     * Only an OK reply changes local state; NO_LOGIN opens the login screen and other codes show
     * the server message.
     */
    public void praise(final int position, final ChatInfo chatInfo) {
        praiseCall = Api.getInstance().service.praise(chatInfo.id);
        putCall(praiseCall);
        praiseCall.enqueue(new Callback<BaseModel<String>>() {
            @Override
            public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                BaseModel<String> baseModel = response.body();
                if (!response.isSuccessful() || baseModel == null)
                    return;
                if (TextUtils.equals(baseModel.responseCode, ApiResponseCode.RESPHONE_OK)) {
                    updatePraise(position, chatInfo);
                } else if (TextUtils.equals(baseModel.responseCode, ApiResponseCode.NO_LOGIN)) {
                    LaunchUtils.launchLogin(mContext);
                } else
                    ToastUtils.showToast(mContext, baseModel.responseMessage);
            }

            @Override
            public void onFailure(Call<BaseModel<String>> call, Throwable t) {
                ToastUtils.showToast(mContext, "网络错误，请重试");
            }
        });
    }

    /**
     * Flips the like locally. With isLike false and likeUsers [A], the current user is appended,
     * giving [A, me], and isLike becomes true. With isLike true, List.remove drops the first entry
     * equal to the current user. A null likeUsers list is created first so add and remove have a
     * target.
     */
    private void updatePraise(int position, ChatInfo chatInfo) {
        UserInfo userInfo = UserManager.getInstance().getUser();
        if (chatInfo.likeUsers == null)
            chatInfo.likeUsers = new ArrayList<>();
        if (chatInfo.isLike) {
            chatInfo.likeUsers.remove(userInfo);
        } else {
            chatInfo.likeUsers.add(userInfo);
        }
        chatInfo.isLike = !chatInfo.isLike;
        mAdapter.notifyDataSetChanged();
    }


    @NonNull
    @Override
    public int getLayoutId() {
        return R.layout.chat_activity;
    }

    /**
     * Posts the comment text for chatId as a reply to mCommentInfo's beReplyId. On OK, handler
     * code 0 appends mCommentInfo to that chat's comments; on NO_LOGIN the login screen opens.
     */
    public void comment() {
        commentCall = Api.getInstance().service.comment(chatId, mCommentInfo.getBeReplyId(), mCommentInfo.getContent());
        putCall(commentCall);
        commentCall.enqueue(new Callback<BaseModel<String>>() {
            @Override
            public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                BaseModel<String> baseModel = response.body();
                if (!response.isSuccessful() || baseModel == null)
                    return;
                if (TextUtils.equals(baseModel.responseCode, ApiResponseCode.RESPHONE_OK)) {
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                } else if (TextUtils.equals(baseModel.responseCode, ApiResponseCode.NO_LOGIN)) {
                    LaunchUtils.launchLogin(mContext);
                } else
                    ToastUtils.showToast(mContext, baseModel.responseMessage);
            }

            @Override
            public void onFailure(Call<BaseModel<String>> call, Throwable t) {
                ToastUtils.showToast(mContext, "网络错误，请重试");
            }
        });
    }

    /**
     * Uses mCommentPosition as it was when the comment started; a refresh in between can point it
     * at a different chat. A chat with no comments list gets one for the new comment.
     */
    private void updateComment() {
        if (mAdapter.getDatas().get(mCommentPosition).comments == null)
            mAdapter.getDatas().get(mCommentPosition).comments = new ArrayList<>();
        mAdapter.getDatas().get(mCommentPosition).comments.add(mCommentInfo);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * 切换编辑框显示状态，显示时获取焦点并弹出软键盘，隐藏时收起软键盘
     */
    public void updateEditTextBodyVisible(int visibility) {
        // Only VISIBLE and GONE move the keyboard; INVISIBLE hides the bar but leaves the keyboard
        // as it is.
        editTextBody.setVisibility(visibility);

        if (View.VISIBLE == visibility) {
            editText.requestFocus();
            //弹出键盘
            CommonUtils.showSoftInput(editText.getContext(), editText);

        } else if (View.GONE == visibility) {
            //隐藏键盘
            CommonUtils.hideSoftInput(editText.getContext(), editText);
        }
    }

}
