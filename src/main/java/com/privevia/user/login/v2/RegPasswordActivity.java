/*
 * Third registration step: takes the nickname and phone from earlier steps and asks for a
 * six-character password. Before moving on, it asks the server whether that phone and password
 * pair is already taken. A checkbox, shown only while the field has text, switches the field
 * between masked and plain display. When the check passes, the password joins the nickname and
 * phone in the extras for the question step.
 */
package com.privevia.user.login.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.privevia.assemble.utils.ToastUtil;
import com.privevia.user.R;
import com.privevia.user.login.api.UserApi;
import com.privevia.user.login.api.domain.CheckDO;

public class RegPasswordActivity extends RegBaseActivity {

    private View backButton;
    private EditText passwordEdit;
    private CheckBox showPasswordCheck;
    private View nextButton;
    private String nickname;
    private String phone;
    private String password;

    /**
     * These keys must match the ones read in onCreate; both values are passed on unchanged to the
     * next step.
     */
    public static void start(Context context, String nickname, String phone) {
        Intent in = new Intent(context, RegPasswordActivity.class);
        in.putExtra("extra_nickname", nickname);
        in.putExtra("extra_phone", phone);
        context.startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_password);
        Intent in = getIntent();
        nickname = in.getStringExtra("extra_nickname");
        phone = in.getStringExtra("extra_phone");
        initViews();
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        passwordEdit = findViewById(R.id.et_password);
        // The watcher reads showPasswordCheck, which is assigned a few statements later. This
        // works because the callback only runs on later text changes, after initViews has
        // finished.
        passwordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text shows the toggle and clearing the field hides it again; for example,
                // deleting the last character hides it.
                if (s.length() > 0) {
                    //显示小眼睛
                    showPasswordCheck.setVisibility(View.VISIBLE);
                } else {
                    //隐藏小眼睛
                    showPasswordCheck.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        showPasswordCheck = findViewById(R.id.cb_visiable);
        // Starts hidden because the field starts empty and the watcher only reacts to changes.
        showPasswordCheck.setVisibility(View.GONE);
        showPasswordCheck
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Checked shows the characters as plain text; unchecked puts the standard
                        // dot mask back.
                        if (isChecked) {
                            passwordEdit
                                    .setTransformationMethod(HideReturnsTransformationMethod
                                            .getInstance());
                        } else {
                            passwordEdit
                                    .setTransformationMethod(PasswordTransformationMethod
                                            .getInstance());
                        }
                    }
                });
        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPassword();
            }
        });

    }

    private void checkPassword() {
        password = passwordEdit.getText().toString();
        // Only the length is checked here, so any six characters pass, while five or seven are
        // rejected before any request is made.
        if (password.length() != 6) {
            ToastUtil.show("请输入一个6位数密码");
            return;
        }
        UserApi api = new UserApi();
        // The result's isExist decides the step: true keeps the user here to choose another
        // password, false moves on. A request error only shows its message.
        api.checkPhoneAndPassExist(phone, password, new UserApi.ApiCallback<CheckDO>() {
            @Override
            public void onSuccess(CheckDO data) {
                if (data.isExist()) {
                    //密码已被占用
                    ToastUtil.show("该密码已被占用，请重新设置一个");
                } else {
                    //密码可用
                    goNextStep();
                }
            }

            @Override
            public void onError(String message) {
                ToastUtil.show(message);
            }
        });
    }

    private void goNextStep() {
        // Carries all three values forward; no account exists yet, since registration happens at
        // the question step.
        RegQuestionActivity.start(RegPasswordActivity.this, nickname, phone, password);
    }
}
