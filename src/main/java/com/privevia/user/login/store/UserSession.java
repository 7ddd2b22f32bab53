/*
 * Singleton holding the user and gold coin count passed to setUser. getGoldCoinBalance instead
 * reloads the user from UserCache on each call, replacing the held one, and returns 0 for a
 * missing user or a zero coin count or rate.
 */
package com.privevia.user.login.store;

import com.privevia.assemble.utils.MathUtil;
import com.privevia.user.login.api.domain.UserDO;

/**
 * 用户数据缓存
 */
public class UserSession {
    private static UserSession INSTANCE = new UserSession();
    private int goldCoin;

    private UserDO user;

    private UserSession() {
    }

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public void setUser(UserDO user) {
        // A null user leaves the previous user and coin count in place.
        if (user == null){
            return;
        }
        this.user = user;
        goldCoin = user.goldcoin;
    }

    // 每次从缓存重新读取用户数据
    public double getGoldCoinBalance() {
        user = UserCache.getUser();
        if (user == null) {
            return 0;
        }
        return calcBalance(user.goldcoin,user.rate);
    }

    private double calcBalance(int gold, int rate){
        if (rate == 0 || gold == 0){
            return 0.0;
        }
        return MathUtil.divide(gold,rate);
    }
}
