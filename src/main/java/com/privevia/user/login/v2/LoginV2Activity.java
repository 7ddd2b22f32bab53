/*
 * Second phone-and-password login screen, launched through the static start() overloads. These
 * store whether to show WeChat login, plus an optional success callback, in static fields before
 * starting the activity. The login button checks the input, shows a loading dialog and calls
 * UserApi.loginByPhonePass. On success it stores the user in UserCache, closes the screen and
 * notifies the callback. Other entries open registration, the reset-password flow or WeChat OAuth,
 * and a checkbox toggles password masking. Because the callback and the WeChat flag are static,
 * every instance shares them and they outlive any one screen.
 */
package com.privevia.user.login.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.privevia.assemble.base.BaseActivity;
import com.privevia.assemble.utils.CommonUtil;
import com.privevia.assemble.utils.ToastUtil;
import com.privevia.assemble.views.dialog.LoadingUtils;
import com.privevia.user.R;
import com.privevia.user.login.api.UserApi;
import com.privevia.user.login.api.domain.UserDO;
import com.privevia.user.login.store.UserCache;
import com.privevia.wechatlib.wxlogin.WxLoginListener;
import com.privevia.wechatlib.wxlogin.WxLoginProcessor;

public class LoginV2Activity extends BaseActivity {

    private View backView;
    private View registerView;
    private EditText phoneEdit;
    private EditText passwordEdit;
    private View loginButton;
    private View forgetPassView;
    private View wxLoginView;
    private CheckBox passwordVisibleBox;
    /**
     * Static so that start() can set it before the activity exists; it keeps its last value, so
     * start(context) after start(context, false) still hides the WeChat entry.
     */
    private static boolean showWxLogin = true;
    /**
     * Set by start() and read when login succeeds, so it holds whatever the latest start() stored.
     */
    private static LoginCallback loginCallback;
    /**
     * Captured when the instance is constructed, which is after start() has set loginCallback, so
     * it records the callback this screen was launched with; onDestroy compares against it.
     */
    private final LoginCallback startedWith = loginCallback;

    public static void start(Context context) {
        start(context, null, showWxLogin);
    }

    public static void start(Context context, boolean showWx) {
        start(context, null, showWx);
    }


    /**
     * The static state is written before startActivity, so the new instance's field initializer
     * and initViews both see it.
     */
    public static void start(Context context, LoginCallback listener, boolean showWx) {
        showWxLogin = showWx;
        loginCallback = listener;
        Intent intent = new Intent(context, LoginV2Activity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_login_v2);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // A closing screen lets go of its caller's callback, unless a later start() set another;
        // a rotation keeps it.
        if (isFinishing() && loginCallback == startedWith) {
            loginCallback = null;
        }
        super.onDestroy();
    }

    private void initViews() {
        backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        registerView = findViewById(R.id.tv_regisiter);
        registerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login screen finishes after opening registration, so pressing back from
                // registration does not return here.
                RegNicknameActivity.start(LoginV2Activity.this);
                finish();
            }
        });
        phoneEdit = findViewById(R.id.et_phone);
        passwordEdit = findViewById(R.id.et_password);
        loginButton = findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(phoneEdit.getText().toString(), passwordEdit.getText().toString());
            }
        });
        forgetPassView = findViewById(R.id.tv_forgetpass);
        forgetPassView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgetPassword();
            }
        });
        passwordVisibleBox = findViewById(R.id.cb_visiable);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The box follows whether the field holds text.
                if (s.length() > 0) {
                    passwordVisibleBox.setVisibility(View.VISIBLE);
                } else {
                    passwordVisibleBox.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        passwordVisibleBox = findViewById(R.id.cb_visiable);
        // Starts hidden; the watcher above shows it once the password has text and hides it again
        // when the field is emptied.
        passwordVisibleBox.setVisibility(View.GONE);
        passwordVisibleBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text through
                // HideReturnsTransformationMethod; unchecked masks it again.
                if (isChecked) {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        wxLoginView = findViewById(R.id.tv_wxlogin);
        wxLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxLogin();
            }
        });
        // Visibility comes from the static flag set by the most recent start() call.
        wxLoginView.setVisibility(showWxLogin ? View.VISIBLE : View.GONE);
    }

    private void wxLogin() {
        WxLoginProcessor.getInst().regToWx().sendOauthRequest().setListener(
                new WxLoginListener() {
                }
        );
    }

    private void forgetPassword() {
        // Passes whatever is in the phone field, possibly an empty string, so the reset flow
        // starts prefilled.
        ResetPassStep1Activity.start(this, phoneEdit.getText().toString());
    }


    private void login(String phone, String password) {
        // Checks run in order: empty phone, then a phone rejected by CommonUtil.isPhoneNumber,
        // then an empty password; the first failure shows its toast and sends no request. Unlike
        // LoginActivity, neither field has a length requirement here.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请填写手机号");
            return;
        }
        if (!CommonUtil.isPhoneNumber(phone)) {
            ToastUtil.show("手机号码不合法");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show("请填写密码");
            return;
        }
        // The loading dialog shown here is dismissed in both onSuccess and onError.
        LoadingUtils.show(this);
        UserApi api = new UserApi();
        api.loginByPhonePass(phone, password, new UserApi.ApiCallback<UserDO>() {
            @Override
            public void onSuccess(UserDO result) {
                LoadingUtils.dismiss();
                ToastUtil.show("登录成功");
                // The user is cached and the screen finished before the callback runs; finish()
                // only schedules the close, so the callback below still runs in the same pass.
                UserCache.saveUser(result);
                finish();
                if (loginCallback != null){
                    loginCallback.onSuccess(result);
                }
            }

            @Override
            public void onError(String msg) {
                // The message from the API is shown unchanged.
                ToastUtil.show(msg);
                LoadingUtils.dismiss();
            }
        });
    }

    public  interface  LoginCallback{
        void onSuccess(UserDO userDO);
    }

}
