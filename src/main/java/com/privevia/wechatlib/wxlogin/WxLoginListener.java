package com.privevia.wechatlib.wxlogin;

/**
 * Handed to WxLoginProcessor for the answer of a WeChat authorisation.
 */
public interface WxLoginListener {
}
