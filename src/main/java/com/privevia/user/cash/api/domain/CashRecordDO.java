package com.privevia.user.cash.api.domain;

import java.io.Serializable;

/**
 * One cash application. type "PHONE" is a phone recharge; status 1 is done.
 */
public class CashRecordDO implements Serializable {
    public int cash;
    public String type;
    public int status;
    public String applytime;
    public String phone;
}
