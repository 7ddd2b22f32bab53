/*
 * Static writers, each storing one user profile string in the sp_user preferences file under a key
 * of its own. The class holds only writers, so code reading a value back must use the same file
 * name and key.
 */
package com.privevia.user.login.store;

import com.privevia.assemble.utils.SharedPrefs;

public class UserPrefs {

    public static void savePhone(String phone) {
        SharedPrefs.putString("sp_user", "sp_key_phone", phone);
    }

    public static void saveUserId(String userId) {
        SharedPrefs.putString("sp_user", "sp_key_user_id", userId);
    }

    public static void saveNickName(String nickName) {
        SharedPrefs.putString("sp_user", "sp_key_nick_name", nickName);
    }

    public static void saveHeadImg(String headImg) {
        SharedPrefs.putString("sp_user", "sp_key_headimg", headImg);
    }


    public static void saveSex(String sex) {
        SharedPrefs.putString("sp_user", "sp_key_sex", sex);
    }

    public static void saveAddress(String address) {
        SharedPrefs.putString("sp_user", "sp_key_address", address);
    }
}
