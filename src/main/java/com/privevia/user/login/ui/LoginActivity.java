/*
 * Phone-and-password login screen that checks the input, asks for the phone-state permission, and
 * sends the device id with the credentials through PhoneLoginApi. On success it copies the
 * returned profile into UserPrefs and then closes. Tapping the avatar asks for storage permission
 * and opens the gallery. The picked image's path is saved at once and also kept in headImagePath,
 * so a login result without its own avatar can fall back to it. Clear icons beside each field show
 * only while that field holds text, and a launch extra decides whether the WeChat login entry
 * appears.
 */
package com.privevia.user.login.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.privevia.assemble.base.BaseActivity;
import com.privevia.assemble.image.ImageUtil;
import com.privevia.assemble.permission2.PermissionRequester.PermissionCallback;
import com.privevia.assemble.permission.PermissionHelper;
import com.privevia.assemble.utils.CommonUtil;
import com.privevia.assemble.utils.FileUtil;
import com.privevia.assemble.utils.LogUtil;
import com.privevia.assemble.utils.ToastUtil;
import com.privevia.user.R;
import com.privevia.user.login.api.PhoneLoginApi;
import com.privevia.user.login.api.domain.LoginDO;
import com.privevia.user.login.store.UserPrefs;
import com.privevia.wechatlib.wxlogin.WxLoginListener;
import com.privevia.wechatlib.wxlogin.WxLoginProcessor;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private View loginButton;
    private EditText phoneEdit;
    private EditText passwordEdit;
    private View phoneClearView;
    private View passwordClearView;
    private ImageView headImageView;
    /**
     * Request code passed to the gallery pick and matched in onActivityResult; both places read
     * this one field, so they agree whatever its value.
     */
    private int pickImageRequestCode;
    /**
     * Local path of the last avatar picked on this screen, or null if none was picked;
     * saveLoginResult reads it as a fallback.
     */
    private String headImagePath;
    private View wxLoginView;
    /**
     * Defaults to true, so the WeChat entry shows when the launch intent lacks the extra.
     */
    private boolean showWxLogin = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_login);
        setupToolbar("用户登录/注册");
        if (getIntent()!=null) {
            // Read before initViews, which sets the WeChat entry's visibility from this flag.
            showWxLogin = getIntent().getBooleanExtra("extra_show_wxlogin", true);
        }
        initViews();
    }

    private void initViews() {
        headImageView = findViewById(R.id.iv_headimg);
        phoneEdit = findViewById(R.id.et_phone);
        phoneClearView = findViewById(R.id.iv_phone_clear);
        passwordEdit = findViewById(R.id.et_password);
        passwordClearView = findViewById(R.id.iv_pwd_clear);
        loginButton = findViewById(R.id.btn_login);
        wxLoginView = findViewById(R.id.tv_wx_login);
        wxLoginView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        wxLoginView.setVisibility(showWxLogin ? View.VISIBLE : View.GONE);

        // Hidden at start because the field begins empty; the watcher below shows it once text is
        // typed.
        phoneClearView.setVisibility(View.GONE);
        phoneClearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides this clear icon again.
                phoneEdit.setText("");
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the field's length after each edit: 0 hides the clear icon, and any length
                // above 0 shows it.
                int length = phoneEdit.getText().length();
                if (length > 0) {
                    phoneClearView.setVisibility(View.VISIBLE);
                } else {
                    phoneClearView.setVisibility(View.GONE);
                }
            }
        });


        // The password field follows the same rule as the phone field: its clear icon shows while
        // it has text and hides when it is empty.
        passwordClearView.setVisibility(View.GONE);
        passwordClearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordEdit.setText("");
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int length = passwordEdit.getText().length();
                if (length > 0) {
                    passwordClearView.setVisibility(View.VISIBLE);
                } else {
                    passwordClearView.setVisibility(View.GONE);
                }
            }
        });

        headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickAvatar();
            }
        });
    }

    private void pickAvatar(){
        // Gallery access needs READ_EXTERNAL_STORAGE; only onGranted launches the picker, and a
        // denial just shows a toast.
        PermissionHelper.requestPermissions(this, new PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI); //调用系统相册
                startActivityForResult(intent, pickImageRequestCode); //开启返回结果
            }

            @Override
            public void onDenied() {
                ToastUtil.show("请赋权");
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for the gallery request is handled; cancelled picks and other
        // request codes are ignored.
        if (requestCode == pickImageRequestCode && resultCode == RESULT_OK) {
            if (data != null) {
                this.onImagePicked(data.getData());
            }
        }
    }

    private void onImagePicked(Uri uri) {
        // Turns the content URI into a file path, saves it to UserPrefs right away and keeps it in
        // headImagePath for the fallback in saveLoginResult.
        final String path = FileUtil.getPathFromUri(this, uri);
        UserPrefs.saveHeadImg(path);
        headImagePath = path;
        ImageUtil.getInstance().load(this, path, headImageView);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the login button must first get the phone-state permission, while
        // the WeChat entry starts OAuth.
        if (R.id.btn_login == v.getId()) {
            requestPhonePermission();
        }else if(R.id.tv_wx_login==v.getId()){
            wxLogin();
        }
    }

    private void wxLogin() {
        WxLoginProcessor.getInst().regToWx().sendOauthRequest().setListener(
                new WxLoginListener() {
                }
        );
    }

    /**
     * doLogin runs only after READ_PHONE_STATE is granted, because it reads the device id to send
     * with the login.
     */
    private void requestPhonePermission() {
        PermissionHelper.requestPermissions(this, new PermissionCallback() {
            @Override
            public void onGranted() {
                doLogin();
            }

            @Override
            public void onDenied() {
                ToastUtil.show("登录需要获取手机唯一标识，请授予权限");
            }
        }, new String[]{Manifest.permission.READ_PHONE_STATE});
    }

    private void doLogin() {
        String mobile = phoneEdit.getText().toString();
        // The phone must be non-empty, exactly 11 characters long and accepted by
        // CommonUtil.isPhoneNumber; for example, a 10-character input is rejected at the length
        // check, before the pattern check runs.
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11 || !CommonUtil.isPhoneNumber(mobile)){
            ToastUtil.show("手机号不正确，请重新输入");
            return;
        }

        String password = passwordEdit.getText().toString();
        // The password must be exactly 6 characters: both "12345" and "1234567" are rejected, and
        // no request is sent.
        if (TextUtils.isEmpty(password) || password.length() != 6) {
            ToastUtil.show("密码不合法，请输入6位数密码");
            return;
        }

        // The device id goes to PhoneLoginApi along with the phone and password; the outcome comes
        // back through the callback below.
        String imei = CommonUtil.getDeviceId(this);
        PhoneLoginApi api = new PhoneLoginApi();
        api.login(imei, mobile, password, new PhoneLoginApi.LoginCallback() {
            @Override
            public void onSuccess(LoginDO result) {
                ToastUtil.show("登录成功");
                saveLoginResult(result);
            }

            @Override
            public void onError(int errorCode, String errMsg) {
                LogUtil.log("onFail errorCode:" + errorCode + ",errMsg:" + errMsg);
                // Error code -1 gets the wrong-password message, and every other code gets a
                // generic failure toast; the code and message are logged either way.
                if (errorCode == -1) {
                    ToastUtil.show("用户密码不正确，请重新输入");
                } else {
                    ToastUtil.show("登录失败");
                }
            }
        });


    }

    private void saveLoginResult(LoginDO result) {
        // A null result saves nothing and leaves the screen open; finish() runs only after every
        // field has been stored.
        if (result != null) {
            LogUtil.log(result.toString());
            UserPrefs.saveUserId(result.id);
            UserPrefs.savePhone(result.phone);
            UserPrefs.saveAddress(result.address);
            // A server avatar wins, and the locally picked path is used only when the server sends
            // none. For example, an empty headimg with headImagePath "/sdcard/a.jpg" saves
            // "/sdcard/a.jpg"; if both are empty, the empty server value is saved, replacing the
            // path that onImagePicked stored.
            if (TextUtils.isEmpty(result.headimg) && !TextUtils.isEmpty(headImagePath)) {
                UserPrefs.saveHeadImg(headImagePath);
            } else {
                UserPrefs.saveHeadImg(result.headimg);
            }
            UserPrefs.saveNickName(result.nickname);
            UserPrefs.saveSex(result.sex);
            finish();
        }
    }


}
