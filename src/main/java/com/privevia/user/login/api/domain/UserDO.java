/*
 * Serializable holder for one user's profile: phone, nickname, contact details, security question
 * and answer, coin balance and invite code. Every field is public and writable directly, while
 * getters exist only for the six string fields and the invite code.
 */
package com.privevia.user.login.api.domain;

import com.privevia.user.invite.api.domain.InviteCodeDO;

import java.io.Serializable;

/**
 * The user as the backend returns it; cached whole through UserCache.
 */
public class UserDO implements Serializable {
    public int id;
    public String phone;
    public String nickname;
    public String wechat;
    public String address;
    public String question;
    public String answer;
    public int questionid;
    /** 1 男, 2 女 */
    public int sex;
    /**
     * Balance in coins; with rate it converts to yuan as goldcoin / rate, so 500 coins at a rate
     * of 100 is 5 yuan.
     */
    public int goldcoin;
    /** Gold coins per yuan. */
    public int rate;
    public InviteCodeDO inviteCodeModel;

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getWechat() {
        return wechat;
    }

    public String getAddress() {
        return address;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public InviteCodeDO getInviteCodeModel() {
        return inviteCodeModel;
    }
}
