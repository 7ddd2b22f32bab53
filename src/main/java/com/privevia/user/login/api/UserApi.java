/*
 * Wraps the user service's HTTP endpoints. Each public method builds a GET or POST request to a
 * path under baseUrl, with its arguments as string parameters, and hands it to SmartApi's request
 * with a type token for the expected JSON payload. The decoded result is relayed through the
 * nested ApiCallback. Every relay drops the numeric error code, passing only the message, and does
 * nothing when the caller supplied a null callback. The only shared state is the two static
 * address fields, and no call order is enforced on the client side.
 */
package com.privevia.user.login.api;

import com.alibaba.fastjson.TypeReference;
import com.privevia.assemble.context.ContextHolder;
import com.privevia.assemble.utils.DeviceUtil;
import com.privevia.network.api.smart.ApiResult;
import com.privevia.network.api.smart.SmartApi;
import com.privevia.network.http.HttpRequestBuilder;
import com.privevia.user.login.api.domain.CheckAnswerDO;
import com.privevia.user.login.api.domain.CheckDO;
import com.privevia.user.login.api.domain.QuestionDO;
import com.privevia.user.login.api.domain.UserDO;

import java.util.List;

public class UserApi extends SmartApi {

	/**
	 * Every method in this class appends its endpoint path to this root. It is public, static and
	 * not final, so reassigning it changes the target of all later requests.
	 */
	public static String baseUrl = "https://user-service.example:8080/user_v2";
	/**
	 * Read by PhoneLoginApi; no method in this class uses it.
	 */
	public static String loginUrl = "https://login.example/index.php/Admin/AppUser/login";

	/**
	 * 邀请奖赏申请
	 */
	public void applyInviteAward(String userid,
			final ApiCallback<UserDO> callback) {
		// Posts only the user id, and the reply is decoded as a UserDO.
		HttpRequestBuilder builder = HttpRequestBuilder.post(baseUrl
				+ "/inviteAwardCashApply");
		builder.addParam("userid", userid).build();
		// The anonymous TypeReference subclass keeps the generic type ApiResult<UserDO> at
		// runtime, so the JSON library can decode the nested payload; a plain class literal would
		// lose it to erasure. The network callback is written with its full name because, inside
		// this class, the simple name ApiCallback means the nested interface below.
		request(builder,
				new TypeReference<ApiResult<UserDO>>(){},
				new com.privevia.network.api.smart.ApiCallback<UserDO>() {
					@Override
					public void onSuccess(UserDO udo) {
						// With a null callback the request still runs, but its decoded reply is
						// discarded.
						if (callback != null) {
							callback.onSuccess(udo);
						}
					}

					@Override
					public void onError(int code, String msg) {
						if (callback != null) {
							// The network layer's code is dropped here, so callers of this class
							// see only the message.
							callback.onError(msg);
						}
					}

					// Nothing is done with the raw result. Outcomes travel only through onSuccess
					// and onError.
					@Override
					public void onResult(ApiResult<UserDO> t) {
					}
				});
	}

	/**
	 * 查询个人信息
	 */
	public void queryUserInfo(String userid,
			final ApiCallback<UserDO> callback) {
		HttpRequestBuilder builder = HttpRequestBuilder.post(baseUrl
				+ "/queryUserInfo");
		// The user id goes under the key id here, whereas the other user-scoped calls use userid.
		builder.addParam("id", userid).build();
		request(builder,
				new TypeReference<ApiResult<UserDO>>(){},
				new com.privevia.network.api.smart.ApiCallback<UserDO>() {
					@Override
					public void onSuccess(UserDO udo) {
						if (callback != null) {
							callback.onSuccess(udo);
						}
					}

					@Override
					public void onError(int code, String msg) {
						if (callback != null) {
							callback.onError(msg);
						}
					}

					@Override
					public void onResult(ApiResult<UserDO> t) {
					}
				});
	}

	/**
	 * 手机密码登陆
	 */
	public void loginByPhonePass(String phone, String pass,
			final ApiCallback<UserDO> callback) {
		HttpRequestBuilder builder = HttpRequestBuilder.post(baseUrl
				+ "/loginByPhonePass");
		// Phone and password are sent as given, as request parameters, and a UserDO comes back on
		// success.
		builder.addParam("phone", phone).addParam("password", pass).build();
		request(builder,
				new TypeReference<ApiResult<UserDO>>(){},
				new com.privevia.network.api.smart.ApiCallback<UserDO>() {
					@Override
					public void onSuccess(UserDO udo) {
						if (callback != null) {
							callback.onSuccess(udo);
						}
					}

					@Override
					public void onError(int code, String msg) {
						if (callback != null) {
							callback.onError(msg);
						}
					}

					@Override
					public void onResult(ApiResult<UserDO> t) {
					}
				});
	}

	/**
	 * 注册用户
	 */
	public void registerByPhonePass(String nickname, String phone,
			String pass, int questionId, String question, String answer,
			final ApiCallback<UserDO> callback) {
		HttpRequestBuilder builder = HttpRequestBuilder.post(baseUrl
				+ "/registerByPhonePass");
		// questionId is turned into text with String.valueOf, so 3 becomes "3". App name and
		// package name come from the shared context, and type is fixed to PHONE_PASS. The package
		// key is pkgname here, but package in PhoneLoginApi's login.
		builder.addParam("nickname", nickname)
				.addParam("phone", phone)
				.addParam("password", pass)
				.addParam("questionid", String.valueOf(questionId))
				.addParam("question", question).addParam("answer", answer)
				.addParam("appname", DeviceUtil.getAppName(ContextHolder.getContext()))
				.addParam("pkgname", DeviceUtil.getPackageName(ContextHolder.getContext()))
				.addParam("type", "PHONE_PASS").build();

		request(builder,
				new TypeReference<ApiResult<UserDO>>(){},
				new com.privevia.network.api.smart.ApiCallback<UserDO>() {
					@Override
					public void onSuccess(UserDO udo) {
						if (callback != null) {
							callback.onSuccess(udo);
						}
					}

					@Override
					public void onError(int code, String msg) {
						if (callback != null) {
							callback.onError(msg);
						}
					}

					@Override
					public void onResult(ApiResult<UserDO> t) {
					}
				});
	}

	/**
	 * 重置密码
	 */
	public void resetPass(String phone, String questionId, String answer,
			String pass, final ApiCallback callback) {
		// Takes the raw callback type, so the caller learns only whether the reset succeeded, not
		// any payload.
		HttpRequestBuilder builder = HttpRequestBuilder.post(baseUrl
				+ "/resetPass");
		builder.addParam("phone", phone).addParam("questionid", questionId)
				.addParam("answer", answer).addParam("password", pass).build();

		// The payload is decoded as a plain Object because nothing from it is used.
		request(builder,
				new TypeReference<ApiResult<Object>>(){},
				new com.privevia.network.api.smart.ApiCallback() {
					@Override
					public void onSuccess(Object t) {
						if (callback != null) {
							// Success is always reported with null, whatever the server sent back.
							callback.onSuccess(null);
						}
					}

					@Override
					public void onError(int code, String msg) {
						if (callback != null) {
							callback.onError(msg);
						}
					}

					@Override
					public void onResult(ApiResult t) {
					}
				});
	}

	/**
	 * 检测用户和密码是否存在
	 */
	public void checkPhoneAndPassExist(String phone, String pass,
			final ApiCallback<CheckDO> callback) {
		HttpRequestBuilder builder = HttpRequestBuilder.post(baseUrl
				+ "/checkPhoneAndPassExist");
		// The reply is decoded as a CheckDO, the same type checkPhoneExist returns.
		builder.addParam("phone", phone).addParam("password", pass).build();

		request(builder,
				new TypeReference<ApiResult<CheckDO>>(){},
				new com.privevia.network.api.smart.ApiCallback<CheckDO>() {
					@Override
					public void onSuccess(CheckDO cdo) {
						if (callback != null) {
							callback.onSuccess(cdo);
						}
					}

					@Override
					public void onError(int code, String msg) {
						if (callback != null) {
							callback.onError(msg);
						}
					}

					@Override
					public void onResult(ApiResult<CheckDO> t) {
					}
				});
	}

	/**
	 * 检测手机号是否存在
	 */
	public void checkPhoneExist(String phone, final ApiCallback<CheckDO> callback) {
		HttpRequestBuilder builder = HttpRequestBuilder.post(baseUrl
				+ "/checkPhoneExist");
		// Only the phone is sent here, with no password.
		builder.addParam("phone", phone).build();

		request(builder,
				new TypeReference<ApiResult<CheckDO>>(){},
				new com.privevia.network.api.smart.ApiCallback<CheckDO>() {
					@Override
					public void onSuccess(CheckDO cdo) {
						if (callback != null) {
							callback.onSuccess(cdo);
						}
					}

					@Override
					public void onError(int code, String msg) {
						if (callback != null) {
							callback.onError(msg);
						}
					}

					@Override
					public void onResult(ApiResult<CheckDO> t) {
					}
				});
	}

	/**
	 * 根据手机号查询问题
	 */
	public void queryQuestionByPhone(String phone, final ApiCallback<QuestionDO> callback) {
		HttpRequestBuilder builder = HttpRequestBuilder.post(baseUrl
				+ "/queryQuestionByPhone");
		// Yields a single QuestionDO for the phone, not a list as queryQuestions does.
		builder.addParam("phone", phone).build();

		request(builder,
				new TypeReference<ApiResult<QuestionDO>>(){},
				new com.privevia.network.api.smart.ApiCallback<QuestionDO>() {
					@Override
					public void onSuccess(QuestionDO t) {
						if (callback != null) {
							callback.onSuccess(t);
						}
					}

					@Override
					public void onError(int code, String msg) {
						if (callback != null) {
							callback.onError(msg);
						}
					}

					@Override
					public void onResult(ApiResult<QuestionDO> t) {
					}
				});

	}

	/**
	 * 查询我邀请的用户
	 */
	public void queryMyInviteUser(String userid, String code,
			final ApiCallback<List<UserDO>> callback) {
		HttpRequestBuilder builder = HttpRequestBuilder.post(baseUrl
				+ "/queryMyInviteUser");
		// Both the invite code and the user id are sent. A null list from the server is passed
		// through unchanged, unlike in queryQuestions.
		builder.addParam("code", code).addParam("userid", userid).build();

		request(builder,
				new TypeReference<ApiResult<List<UserDO>>>(){},
				new com.privevia.network.api.smart.ApiCallback<List<UserDO>>() {
					@Override
					public void onSuccess(List<UserDO> t) {
						if (callback != null) {
							callback.onSuccess(t);
						}
					}

					@Override
					public void onError(int code, String msg) {
						if (callback != null) {
							callback.onError(msg);
						}
					}

					@Override
					public void onResult(ApiResult<List<UserDO>> t) {
					}
				});
	}

	/**
	 * 检查问题答案
	 */
	public void checkAnswer(String phone, String questionId, String answer,
			final ApiCallback<CheckAnswerDO> callback) {
		HttpRequestBuilder builder = HttpRequestBuilder.post(baseUrl
				+ "/checkAnswer");
		// Sends the same phone, questionid and answer keys as resetPass, but no new password.
		builder.addParam("phone", phone).addParam("questionid", questionId)
				.addParam("answer", answer).build();

		request(builder,
				new TypeReference<ApiResult<CheckAnswerDO>>(){},
				new com.privevia.network.api.smart.ApiCallback<CheckAnswerDO>() {
					@Override
					public void onSuccess(CheckAnswerDO cado) {
						if (callback != null) {
							callback.onSuccess(cado);
						}
					}

					@Override
					public void onError(int code, String msg) {
						if (callback != null) {
							callback.onError(msg);
						}
					}

					@Override
					public void onResult(ApiResult<CheckAnswerDO> t) {
					}
				});
	}

	/**
	 * 查询问题列表
	 */
	public void queryQuestions(final ApiCallback<List<QuestionDO>> callback) {
		// The only GET request in this class, and it is sent without parameters.
		HttpRequestBuilder builder = HttpRequestBuilder.get(baseUrl
				+ "/queryQusetions");

		request(builder,
				new TypeReference<ApiResult<List<QuestionDO>>>(){},
				new com.privevia.network.api.smart.ApiCallback<List<QuestionDO>>() {
					@Override
					public void onSuccess(List<QuestionDO> t) {
						if (callback != null) {
							// A null list becomes an error whose message says the data is empty.
							// An empty but non-null list still counts as success.
							if (t == null) {
								callback.onError("数据为空");
							} else {
								callback.onSuccess(t);
							}
						}
					}

					@Override
					public void onError(int code, String msg) {
						if (callback != null) {
							callback.onError(msg);
						}
					}

					@Override
					public void onResult(ApiResult<List<QuestionDO>> t) {

					}
				});
	}

	/**
	 * 修改问题
	 */
	public void modifyQuestion(int userid, String questionId, String question,
			String answer, final ApiCallback<UserDO> callback) {
		HttpRequestBuilder builder = HttpRequestBuilder.post(baseUrl
				+ "/modQuestion");
		// userid arrives as an int and is converted to text, so 42 becomes "42", while questionId
		// is sent as the String passed in.
		builder.addParam("userid", String.valueOf(userid))
				.addParam("questionid", questionId).addParam("question", question)
				.addParam("answer", answer).build();

		request(builder,
				new TypeReference<ApiResult<UserDO>>(){},
				new com.privevia.network.api.smart.ApiCallback<UserDO>() {
					@Override
					public void onSuccess(UserDO udo) {
						if (callback != null) {
							callback.onSuccess(udo);
						}
					}

					@Override
					public void onError(int code, String msg) {
						if (callback != null) {
							callback.onError(msg);
						}
					}

					@Override
					public void onResult(ApiResult<UserDO> t) {
					}
				});
	}

	/**
	 * 修改个人资料
	 */
	public void modifyUserInfo(int userid, String modType, String modValue,
			final ApiCallback<UserDO> callback) {
		HttpRequestBuilder builder = HttpRequestBuilder.post(baseUrl
				+ "/modUserInfo");
		// modType and modValue are sent unchanged, and a UserDO comes back on success.
		builder.addParam("userid", String.valueOf(userid))
				.addParam("modType", modType)
				.addParam("modValue", modValue).build();

		request(builder,
				new TypeReference<ApiResult<UserDO>>(){},
				new com.privevia.network.api.smart.ApiCallback<UserDO>() {
					@Override
					public void onSuccess(UserDO udo) {
						if (callback != null) {
							callback.onSuccess(udo);
						}
					}

					@Override
					public void onError(int code, String msg) {
						if (callback != null) {
							callback.onError(msg);
						}
					}

					@Override
					public void onResult(ApiResult<UserDO> t) {
					}
				});
	}

	/**
	 * 填写邀请码
	 */
	public void writeInviteCode(int userid, String useCode,
			final ApiCallback<UserDO> callback) {
		HttpRequestBuilder builder = HttpRequestBuilder.post(baseUrl
				+ "/writeUseInviteCode");
		// The value goes under the key usecode to the writeUseInviteCode path; both differ from
		// this method's own names.
		builder.addParam("userid", String.valueOf(userid)).addParam("usecode", useCode)
				.build();

		request(builder,
				new TypeReference<ApiResult<UserDO>>(){},
				new com.privevia.network.api.smart.ApiCallback<UserDO>() {
					@Override
					public void onSuccess(UserDO udo) {
						if (callback != null) {
							callback.onSuccess(udo);
						}
					}

					@Override
					public void onError(int code, String msg) {
						if (callback != null) {
							callback.onError(msg);
						}
					}

					@Override
					public void onResult(ApiResult<UserDO> t) {
					}
				});
	}

	/**
	 * Callback for every method in this class. onSuccess receives the decoded payload, or null for
	 * resetPass, and onError receives only the message from the network layer's onError, never its
	 * code.
	 */
	public interface ApiCallback<T> {
		void onSuccess(T t);

		void onError(String msg);
	}

}
