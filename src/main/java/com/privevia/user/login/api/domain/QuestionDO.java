package com.privevia.user.login.api.domain;

import java.io.Serializable;

/**
 * One security question to choose from.
 */
public class QuestionDO implements Serializable {
    public int id;
    public String question;
}
