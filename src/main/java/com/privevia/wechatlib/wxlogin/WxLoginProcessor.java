/*
 * Keeps one process-wide WeChat OpenSDK client. regToWx reads the app id from the package's
 * manifest meta-data, creates the IWXAPI and registers that id. sendOauthRequest then asks WeChat
 * for a user-info authorisation. regToWx must run first, since api stays null until then, and
 * setListener only stores the listener.
 */
package com.privevia.wechatlib.wxlogin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.privevia.assemble.context.ContextHolder;
import com.privevia.assemble.utils.LogUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat login over the WeChat OpenSDK. The app id comes from the application's meta-data
 * "WX_APP_ID".
 */
public class WxLoginProcessor {

    /**
     * Created eagerly; every getInst caller shares the same api, appId and listener.
     */
    private static final WxLoginProcessor INSTANCE = new WxLoginProcessor();

    private IWXAPI api;
    private String appId;
    private WxLoginListener listener;

    public static WxLoginProcessor getInst() {
        return INSTANCE;
    }

    public WxLoginProcessor regToWx() {
        Context context = ContextHolder.getContext();
        appId = readAppId(context);
        // The true argument asks the SDK to check the app's signature.
        api = WXAPIFactory.createWXAPI(context, appId, true);
        boolean registered = api.registerApp(appId);
        LogUtil.log("regToWx appId:" + appId + ", registered:" + registered);
        return this;
    }

    public WxLoginProcessor sendOauthRequest() {
        SendAuth.Req req = new SendAuth.Req();
        // This scope asks for profile access, and the state value is returned in WeChat's response
        // so it can be matched to this request.
        req.scope = "snsapi_userinfo";
        req.state = "wx_login";
        boolean sent = api.sendReq(req);
        LogUtil.log("sendOauthRequest sent:" + sent + ", wechat installed:" + api.isWXAppInstalled());
        return this;
    }

    public WxLoginProcessor setListener(WxLoginListener listener) {
        this.listener = listener;
        return this;
    }

    private static String readAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Gives null when the manifest has no meta-data or the package lookup fails; that null
            // is still passed to createWXAPI and registerApp.
            return info.metaData == null ? null : info.metaData.getString("WX_APP_ID");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
