/*
 * Callback through which a comment list reports the tapped comment.
 */
package com.talnevo.bus.ui.real.chat.listener;

import com.talnevo.bus.ui.real.chat.CommentInfo;

public interface OnCommentListener {
    void onComment(CommentInfo commentInfo);
}
