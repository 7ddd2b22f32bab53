package com.privevia.user.login.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.privevia.assemble.util.ToastUtil;
import com.privevia.user.AppResources;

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
        setContentView(AppResources.Layout.activity_reg_nickname);
        initViews();
    }

    private void initViews() {
        backButton = findViewById(AppResources.Id.iv_back);
        skipButton = findViewById(AppResources.Id.tv_skip);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nicknameEdit = findViewById(AppResources.Id.et_nickname);

        nextButton = findViewById(AppResources.Id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickname = "";
                RegPhoneActivity.start(RegNicknameActivity.this, nickname);
            }
        });
    }

    private void submit() {
        String nickname = nicknameEdit.getText().toString();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.show("请输入昵称");
            return;
        }
        RegPhoneActivity.start(RegNicknameActivity.this,nickname);
    }
}
