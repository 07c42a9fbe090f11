package com.talnevo.bus.ui.real.chat;

/**
 * A comment under a station-chat post: who wrote it and, for a reply, whom it answers
 * (beReplyId is sent as BeUserId; null for a comment on the post itself).
 */
public class CommentInfo {

    /**
     * No setter checks or trims its value; null is kept as given, so readers must allow null in
     * every field.
     */
    private String commentUserId;
    private String commentUserName;
    private String beReplyId;
    private String beReplyName;
    private String content;

    public String getCommentUserId() {
        return commentUserId;
    }

    public void setCommentUserId(String commentUserId) {
        this.commentUserId = commentUserId;
    }

    public String getCommentUserName() {
        return commentUserName;
    }

    public void setCommentUserName(String commentUserName) {
        this.commentUserName = commentUserName;
    }

    public String getBeReplyId() {
        return beReplyId;
    }

    public void setBeReplyId(String beReplyId) {
        this.beReplyId = beReplyId;
    }

    public String getBeReplyName() {
        return beReplyName;
    }

    public void setBeReplyName(String beReplyName) {
        this.beReplyName = beReplyName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
