package com.privevia.user.login.api.domain;

import java.io.Serializable;

/**
 * The checkAnswer reply: whether the answer matches the phone's security question.
 */
public class CheckAnswerDO implements Serializable {

    public boolean isRight;

    public boolean isRight() {
        return isRight;
    }
}
