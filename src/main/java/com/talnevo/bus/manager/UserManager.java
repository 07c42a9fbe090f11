package com.talnevo.bus.manager;

import com.talnevo.bus.BusApplication;
import com.talnevo.bus.model.UserInfo;
import com.talnevo.bus.utils.SPUtils;

import org.simple.eventbus.EventBus;

/**
 * Process-wide holder for the logged-in user; the profile is persisted as JSON under USER_KEY and
 * cached in memory after the first read.
 */
public class UserManager {

    private static UserManager userManager = new UserManager();
    private static final String USER_KEY = "user";
    private UserInfo mUserInfo;


    public static UserManager getInstance() {
        return userManager;
    }

    /**
     * A null user is ignored, so this never logs out. The in-memory cache takes the new user, so a
     * new login's token is the one sent from now on.
     */
    public void saveUser(UserInfo userInfo) {
        if (userInfo != null) {
            mUserInfo = userInfo;
            SPUtils.put(USER_KEY, BusApplication.getGson().toJson(userInfo));
            EventBus.getDefault().post("", "login_refresh");
        }
    }

    public UserInfo getUser() {
        // A null cache means SharedPreferences is read again on every call until a stored user is
        // found.
        if (mUserInfo == null) {
            String json = SPUtils.getString(USER_KEY);
            mUserInfo = BusApplication.getGson().fromJson(json, UserInfo.class);
        }
        return mUserInfo;
    }

    public boolean isLogin() {
        return null != getUser();
    }

    public void clear() {
        SPUtils.remove(USER_KEY);
        // The cache is cleared before the event is posted, so its subscribers see no user.
        mUserInfo = null;
        EventBus.getDefault().post("", "login_refresh");
    }


}
