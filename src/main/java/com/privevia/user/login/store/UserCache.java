package com.privevia.user.login.store;

import com.privevia.assemble.serialcache.CacheManager;
import com.privevia.assemble.utils.SharedPrefs;
import com.privevia.user.login.api.domain.UserDO;

public class UserCache {

    private static String USER_KEY = "key_user_data";

    /**
     * Writes the user to the CacheManager first, then mirrors it into UserSession. A null user is
     * stored here but ignored by the session.
     */
    public static void saveUser(UserDO user) {
        CacheManager.getInstance().put(USER_KEY, user);
        // 保存到缓存
        UserSession.getInstance().setUser(user);

    }

    public static UserDO getUser() {
        return CacheManager.getInstance().get(USER_KEY);
    }

    public static void saveHeadPath(String headPath) {
        SharedPrefs.putString("sp_name_user_head_path","sp_key_user_head_path",headPath);
    }

    public static String getHeadPath() {
        // Returns an empty string when no head path has been saved.
        return SharedPrefs.getString("sp_name_user_head_path","sp_key_user_head_path","");
    }

    // 用户是否已经登陆了
    public static boolean hasUser() {
        // Reads CacheManager on every call, so the result follows the last saveUser.
        return getUser() != null;
    }
}
