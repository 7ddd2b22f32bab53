/*
 * Serializable holder for a single yes/no existence flag, read through isExist() and written
 * through setExist().
 */
package com.privevia.user.login.api.domain;

import java.io.Serializable;

public class CheckDO implements Serializable {

  public boolean isExist;

  public boolean isExist() {
    return isExist;
  }

  public void setExist(boolean exist) {
    isExist = exist;
  }
}
