/*
 * Logs a user in with a phone number and verification code. login reads device and app details
 * from the shared context and posts them, with the caller's inputs, to the login address held in
 * UserApi. SmartApi's request decodes the reply as a list of LoginDO. The inner callback reduces
 * that list to its first entry, or reports an error when it is empty, and forwards the outcome to
 * the caller's LoginCallback.
 */
package com.privevia.user.login.api;

import com.alibaba.fastjson.TypeReference;
import com.privevia.assemble.context.ContextHolder;
import com.privevia.assemble.utils.DeviceUtil;
import com.privevia.network.api.smart.ApiCallback;
import com.privevia.network.api.smart.ApiResult;
import com.privevia.network.api.smart.SmartApi;
import com.privevia.network.http.HttpRequestBuilder;
import com.privevia.user.login.api.domain.LoginDO;

import java.util.List;

/**
 * 手机号登陆
 */
public class PhoneLoginApi extends SmartApi {

	public void login(String imei, String phoneNum, String verifyCode,
			final LoginCallback callback) {
		String channel = DeviceUtil.getChannel(ContextHolder.getContext());
		String version = DeviceUtil.getVersion(ContextHolder.getContext());
		String packagename = DeviceUtil.getPackageName(ContextHolder.getContext());
		String appname = DeviceUtil.getAppName(ContextHolder.getContext());
		HttpRequestBuilder builder = HttpRequestBuilder
				.post(UserApi.loginUrl);
		// The verification code is sent under the password key, and logintype is fixed to phone.
		builder.addParam("appname", appname).addParam("package", packagename)
				.addParam("version", version).addParam("channel", channel)
				.addParam("logintype", "phone").addParam("imei", imei)
				.addParam("phone", phoneNum).addParam("password", verifyCode);

		request(builder,
				new TypeReference<ApiResult<List<LoginDO>>>(){},
				new ApiCallback<List<LoginDO>>() {
					@Override
					public void onSuccess(List<LoginDO> t) {
						// A null or empty list is reported as error -101. Otherwise only the first
						// element reaches the caller, so a two-entry list yields just entry 0.
						if (t == null || t.size() == 0) {
							callback.onError(-101, "data is empty");
							return;
						}
						callback.onSuccess(t.get(0));
					}

					@Override
					public void onError(int code, String msg) {
						callback.onError(code, msg);
					}

					@Override
					public void onResult(ApiResult<List<LoginDO>> t) {
					}
				});

	}

	public static interface LoginCallback {

		void onSuccess(LoginDO loginDo);

		void onError(int code, String msg);
	}
}
