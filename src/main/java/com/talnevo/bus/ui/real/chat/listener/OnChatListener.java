/*
 * Row callbacks from ChatListAdapter: like taps and comment or reply requests.
 */
package com.talnevo.bus.ui.real.chat.listener;

import com.talnevo.bus.ui.real.chat.CommentInfo;

public interface OnChatListener {
    void onPraise(int position);
    void onComment(int position, CommentInfo commentInfo);
}
