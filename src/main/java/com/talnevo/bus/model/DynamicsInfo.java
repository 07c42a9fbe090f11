/*
 * Holds one post as public fields: the poster, times, text, a liked flag, image strings, and the
 * users who liked it as nested LikeUsersBean id and nickname pairs.
 */
package com.talnevo.bus.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DynamicsInfo implements Serializable{

    public String id;
    public String nickName;
    public String headImg;
    public String createTime;
    public String siteName;
    public String content;
    public boolean isLike;
    public ArrayList<String> imgs;
    public List<LikeUsersBean> likeUsers;

    public static class LikeUsersBean {
        /**
         * userId : 1
         * nickName : aaa
         */

        public int userId;
        public String nickName;
    }
}
