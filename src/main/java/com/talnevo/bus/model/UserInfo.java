/*
 * Holds a user's id, avatar, token, phone, nickname and gender, with equality decided by userId.
 */
package com.talnevo.bus.model;

import android.text.TextUtils;

public class UserInfo {

    public String userId;
    public String headImg;
    public String token;
    public String phone;
    public String nickName;
    public String gender="男";



    @Override
    public boolean equals(Object obj) {

        if (obj instanceof UserInfo){
            UserInfo userInfo= (UserInfo) obj;
            // TextUtils.equals matches equal strings or two nulls, so two users without ids are
            // equal; otherwise object identity decides.
            if (TextUtils.equals(userId,userInfo.userId)){
                return true;
            }
            return super.equals(obj);
        }
        return false;
    }

}
