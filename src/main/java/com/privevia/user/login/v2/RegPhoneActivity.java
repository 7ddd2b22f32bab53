/*
 * Second registration step: takes the nickname from the first step, checks the typed phone number
 * with CommonUtil.isPhoneNumber, and passes both to the password step. Nothing is sent to the
 * server here.
 */
package com.privevia.user.login.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.privevia.assemble.utils.CommonUtil;
import com.privevia.assemble.utils.ToastUtil;
import com.privevia.user.R;

public class RegPhoneActivity extends RegBaseActivity {

    private String nickname;
    private EditText phoneEdit;
    private View backButton;
    private View nextButton;

    /**
     * The nickname may be empty when the first step was skipped; this screen only carries it
     * forward.
     */
    public static void start(Context context, String nickname) {
        Intent in = new Intent(context, RegPhoneActivity.class);
        in.putExtra("extra_nickname", nickname);
        context.startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_phone);
        nickname = getIntent().getStringExtra("extra_nickname");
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
        phoneEdit = findViewById(R.id.et_phone);

        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNext();
            }
        });
    }

    private void onNext() {
        String phone = phoneEdit.getText().toString();
        validateAndGo(phone);
    }

    private void validateAndGo(String phone) {
        // The format check comes first. Input that isPhoneNumber rejects stops here with the
        // format message, before the empty check runs.
        if (!CommonUtil.isPhoneNumber(phone)) {
            ToastUtil.show("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入手机号码");
            return;
        }
        // Only a number that passed the checks reaches the password step, together with the
        // nickname.
        RegPasswordActivity.start(RegPhoneActivity.this, nickname, phone);
    }
}
