/*
 * Holds one chat post as the list shows it: poster, site, text, images, like state with the liking
 * users, and its comments.
 */
package com.talnevo.bus.ui.real.chat;

import com.talnevo.bus.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatInfo {

    public String id;
    public String siteName;
    public String headImg;
    public String createTime;
    public String nickName;
    public String content;
    public boolean isLike;
    public ArrayList<String> imgs;
    public List<CommentInfo> comments;
    public List<UserInfo> likeUsers;
}
