/*
 * First registration step: collects an optional nickname and hands it to the phone step, either as
 * typed or as an empty string when skipped. It never finishes itself, so it stays open beneath the
 * later steps until finishAll closes them together.
 */
package com.privevia.user.login.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.privevia.assemble.utils.ToastUtil;
import com.privevia.user.R;

public class RegNicknameActivity extends RegBaseActivity {

    private View backButton;
    private EditText nicknameEdit;
    private View nextButton;
    private View skipButton;

    public static void start(Context context) {
        Intent in = new Intent(context, RegNicknameActivity.class);
        context.startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_nickname);
        initViews();
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        skipButton = findViewById(R.id.tv_skip);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nicknameEdit = findViewById(R.id.et_nickname);

        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping passes "" rather than null, so the later steps carry an empty nickname
                // through to registration.
                RegPhoneActivity.start(RegNicknameActivity.this, "");
            }
        });
    }

    private void submit() {
        String nickname = nicknameEdit.getText().toString();
        // An empty field blocks Next, but the skip link still lets an empty nickname through.
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.show("请输入昵称");
            return;
        }
        RegPhoneActivity.start(RegNicknameActivity.this,nickname);
    }
}
