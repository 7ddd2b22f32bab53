/*
 * Serializable login result whose six public string fields map through fastjson to JSON keys of
 * the same names; LoginActivity copies every one of them into UserPrefs after a successful login.
 */
package com.privevia.user.login.api.domain;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LoginDO implements Serializable {
    @JSONField(name = "id")
    public String id;

    @JSONField(name = "phone")
    public String phone;

    @JSONField(name = "nickname")
    public String nickname;

    @JSONField(name = "headimg")
    public String headimg;

    @JSONField(name = "sex")
    public String sex;

    @JSONField(name = "address")
    public String address;

}
