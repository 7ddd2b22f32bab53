/*
 * Serializable invite-code record with public fields: ids, the code and used code, two float award
 * amounts, and the add time kept as a plain string.
 */
package com.privevia.user.invite.api.domain;

import java.io.Serializable;

public class InviteCodeDO implements Serializable{

    public int id;
    public int userid;
    public String code;
    public String usecode;
    public float award;
    public float usecodeaward;
    public String addtime;

    @Override
    public String toString() {
        // The printed label is InviteCodeModel, not the class name, so log output shows that name.
        return "InviteCodeModel{" +
                "id=" + id +
                ", userid=" + userid +
                ", code='" + code + '\'' +
                ", usecode='" + usecode + '\'' +
                ", award=" + award +
                ", usecodeaward=" + usecodeaward +
                ", addtime='" + addtime + '\'' +
                '}';
    }
}
