/*
 * Renders a list of comments as one TextView per comment and turns a tap on a row into a reply
 * draft for the listener. setDatas rebuilds every row from scratch on each call, colouring names
 * through appendName. Each row's click handler captures its own CommentInfo, so the reply target
 * always comes from the comment shown in that row.
 */
package com.talnevo.bus.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnevo.bus.manager.UserManager;
import com.talnevo.bus.model.UserInfo;
import com.talnevo.bus.ui.real.chat.CommentInfo;
import com.talnevo.bus.ui.real.chat.listener.OnCommentListener;

import java.util.List;

/**
 * 动态下的评论列表：每条显示为 "A: 内容" 或 "A回复B: 内容"。点击一条评论即回复该评论的作者：
 * OnCommentListener收到一条以当前用户为评论人、以该作者为被回复人的CommentInfo。
 */
public class CommentListView extends LinearLayout {
    /**
     * Shared by every name span so all commenter and replied-to names get the same colour.
     */
    private static final int NAME_COLOR = Color.parseColor("#3F5A8A");
    private OnCommentListener mOnCommentListener;

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnCommentListener(OnCommentListener onCommentListener) {
        mOnCommentListener = onCommentListener;
    }

    /**
     * Removing all child views first lets the same view be fed new data again and again without
     * rows piling up. A null list leaves the view empty.
     */
    public void setDatas(List<CommentInfo> comments) {
        removeAllViews();
        if (comments == null) {
            return;
        }
        for (final CommentInfo comment : comments) {
            TextView textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(Color.parseColor("#333333"));
            // These padding values are raw pixels, not dp.
            textView.setPadding(0, 4, 0, 4);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            appendName(builder, comment.getCommentUserName());
            // Example: commenter A, replied-to B and content "ok" give "A回复B: ok" with only A and
            // B coloured. With no replied-to name the row is "A: ok", and a null content leaves
            // nothing after ": ".
            if (!TextUtils.isEmpty(comment.getBeReplyName())) {
                builder.append("回复");
                appendName(builder, comment.getBeReplyName());
            }
            builder.append(": ").append(comment.getContent() == null ? "" : comment.getContent());
            textView.setText(builder);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, tapping a row does nothing.
                    if (mOnCommentListener == null) {
                        return;
                    }
                    CommentInfo reply = new CommentInfo();
                    // When no user is logged in, the draft's commenter fields stay unset and only
                    // the reply target is filled in.
                    UserInfo user = UserManager.getInstance().getUser();
                    if (user != null) {
                        reply.setCommentUserId(user.userId);
                        reply.setCommentUserName(user.nickName);
                    }
                    // The target is the tapped row's author, not its replied-to person, so tapping
                    // "A回复B" replies to A.
                    reply.setBeReplyId(comment.getCommentUserId());
                    reply.setBeReplyName(comment.getCommentUserName());
                    mOnCommentListener.onComment(reply);
                }
            });
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private static void appendName(SpannableStringBuilder builder, String name) {
        // The start is recorded before appending so the span covers only the name.
        // EXCLUSIVE_EXCLUSIVE keeps text appended right after it, such as "回复" or ": ", out of the
        // colour.
        int start = builder.length();
        builder.append(name == null ? "" : name);
        builder.setSpan(new ForegroundColorSpan(NAME_COLOR), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
