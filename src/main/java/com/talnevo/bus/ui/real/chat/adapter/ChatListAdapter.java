/*
 * Binds each chat post to a list row: avatar, texts, like state, likers, comments and an image
 * grid. Taps on like, reply or a comment go out through the OnChatListener set by
 * setmOnChatListener, tagged with the row position. Image taps open the large-image viewer
 * directly instead. A reply needs a logged-in user; otherwise the login screen opens and the
 * listener is not called.
 */
package com.talnevo.bus.ui.real.chat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.cr.framework.utils.glide.GlideUtils;
import com.cr.framework.utils.glide.ShapeType;
import com.cr.framework.widget.recyclerview.CommonAdapter;
import com.cr.framework.widget.recyclerview.base.ViewHolder;
import com.talnevo.bus.R;
import com.talnevo.bus.manager.UserManager;
import com.talnevo.bus.ui.real.chat.ChatInfo;
import com.talnevo.bus.ui.real.chat.CommentInfo;
import com.talnevo.bus.ui.real.chat.listener.OnChatListener;
import com.talnevo.bus.ui.real.chat.listener.OnCommentListener;
import com.talnevo.bus.utils.LaunchUtils;
import com.talnevo.bus.widget.CommentListView;
import com.talnevo.bus.widget.PraiseListView;

public class ChatListAdapter  extends CommonAdapter<ChatInfo> {

    /**
     * Receives like and comment taps. Every handler checks it for null, so rows still bind, and
     * taps are ignored, while none is set.
     */
    private OnChatListener mOnChatListener;

    public void setmOnChatListener(OnChatListener mOnChatListener) {
        this.mOnChatListener = mOnChatListener;
    }

    public ChatListAdapter(Context context) {
        super(context);
    }
    @Override
    protected void convert(ViewHolder holder, final ChatInfo chatInfo, final int position) {
        final ImageView headImage = holder.getView(R.id.head_image);
        // The same default user icon serves as both placeholder and error image, and the avatar is
        // drawn as a circle.
        GlideUtils.glideLoader(mContext, chatInfo.headImg, R.mipmap.ic_hp_user,R.mipmap.ic_hp_user, headImage, ShapeType.CIRCLE);
        holder.setText(R.id.nick_name, chatInfo.nickName);
        holder.setText(R.id.create_time, chatInfo.createTime);
        holder.setText(R.id.chat_station, chatInfo.siteName);
        holder.setText(R.id.content, chatInfo.content);
        holder.setChecked(R.id.zan, chatInfo.isLike);
        final PraiseListView praiseListView = holder.getView(R.id.praise_list_view);
        // The likers strip is hidden when the list is null or empty, so a recycled row never keeps
        // another post's likers visible.
        if(chatInfo.likeUsers != null && chatInfo.likeUsers.size() > 0) {
            praiseListView.setVisibility(View.VISIBLE);
            praiseListView.setDatas(chatInfo.likeUsers);
        }else {
            praiseListView.setVisibility(View.GONE);
        }

        // The position is captured when the row binds, and the listener receives that index rather
        // than the ChatInfo itself.
        holder.setOnClickListener(R.id.zan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnChatListener != null)
                    mOnChatListener.onPraise(position);
            }
        });
        holder.setOnClickListener(R.id.reply, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not logged in: the login screen opens and onComment is not called.
                if (!UserManager.getInstance().isLogin()) {
                    LaunchUtils.launchLogin(mContext);
                } else if(mOnChatListener != null) {
                    // A reply to the post itself carries the current user as the commenter.
                    CommentInfo commentInfo = new CommentInfo();
                    commentInfo.setCommentUserId(UserManager.getInstance().getUser().userId);
                    commentInfo.setCommentUserName(UserManager.getInstance().getUser().nickName);
                    mOnChatListener.onComment(position, commentInfo);
                }
            }
        });

        // This follows the same rule as the likers strip: the list is hidden when it is null or
        // empty.
        CommentListView commentListView = holder.getView(R.id.comment_list_view);
        if(chatInfo.comments != null && chatInfo.comments.size() > 0) {
            commentListView.setVisibility(View.VISIBLE);
            commentListView.setDatas(chatInfo.comments);
        }else {
            commentListView.setVisibility(View.GONE);
        }

        // A tap inside the comment list forwards that comment's CommentInfo unchanged, with this
        // row's position. The reply button instead builds a fresh one.
        commentListView.setOnCommentListener(new OnCommentListener() {
            @Override
            public void onComment(CommentInfo commentInfo) {
                if(mOnChatListener != null) {
                    mOnChatListener.onComment(position, commentInfo);
                }
            }
        });

        final GridView gridView = holder.getView(R.id.grid_view);

        // A new GridAdapter is built on every bind, so the grid always shows this post's imgs. A
        // null imgs list gives an empty grid, because getCount returns 0.
        GridAdapter adapter = new GridAdapter(mContext, chatInfo.imgs);
        adapter.setMaxPosition(3);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int imagePosition, long id) {
                // The viewer receives the tapped index and the whole list, so it can start at that
                // image.
                LaunchUtils.launchBigImage(mContext,imagePosition, chatInfo.imgs);
            }
        });

        // The divider shows when the post has at least one comment or like. For example, 0
        // comments and 2 likes shows it, while 0 and 0 hides it.
        if((chatInfo.comments != null && chatInfo.comments.size() != 0)
                || (chatInfo.likeUsers != null && chatInfo.likeUsers.size() != 0)) {
            holder.setVisible(R.id.line,true);
        }else {
            holder.setVisible(R.id.line,false);
        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_list_item;
    }
}
