/*
 * Runs the second screen of a password reset for the phone passed in the start intent. On creation
 * it fetches that phone's security question through UserApi and stores it in question. The next
 * button then checks the typed answer, and only when the server reports it right does it send the
 * reset with the same question id, answer and new password. Success ends the whole reset flow
 * through finishAll and the callback inherited from ResetPassBaseActivity.
 */
package com.privevia.user.login.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privevia.assemble.utils.ToastUtil;
import com.privevia.user.R;
import com.privevia.user.login.api.UserApi;
import com.privevia.user.login.api.domain.CheckAnswerDO;
import com.privevia.user.login.api.domain.QuestionDO;

/**
 * Second step of the password reset: answer the phone's security question, then set a new
 * 6-digit password.
 */
public class ResetPassStep2Activity extends ResetPassBaseActivity {

    private TextView questionView;
    private EditText answerEdit;
    private EditText passwordEdit;
    private String phone;
    private QuestionDO question;

    /**
     * This is the only shown way to pass the phone in; onCreate reads it back under the same
     * "extra_phone" key, so the two must change together.
     */
    public static void start(Context context, String phone) {
        Intent in = new Intent(context, ResetPassStep2Activity.class);
        in.putExtra("extra_phone", phone);
        context.startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pass_step2);
        // Null if the activity was started without the extra, and that null is then passed to the
        // question lookup.
        phone = getIntent().getStringExtra("extra_phone");
        initViews();
        // Runs after initViews because the lookup's success handler writes into questionView.
        loadQuestion();
    }

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        questionView = findViewById(R.id.tv_question);
        answerEdit = findViewById(R.id.et_answer);
        passwordEdit = findViewById(R.id.et_password);
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer();
            }
        });
    }

    private void loadQuestion() {
        new UserApi().queryQuestionByPhone(phone, new UserApi.ApiCallback<QuestionDO>() {
            @Override
            public void onSuccess(QuestionDO data) {
                // Stored so checkAnswer can send its id; until this arrives, the next button only
                // shows the fill-in-answer toast.
                question = data;
                questionView.setText(data.question);
            }

            @Override
            public void onError(String message) {
                ToastUtil.show(message);
            }
        });
    }

    private void checkAnswer() {
        final String answer = answerEdit.getText().toString();
        final String password = passwordEdit.getText().toString();
        // A missing question, whether the lookup is still pending or has failed, is reported the
        // same way as an empty answer.
        if (question == null || TextUtils.isEmpty(answer)) {
            ToastUtil.show("请填写答案");
            return;
        }
        // Only the length is checked, so "12ab56" passes and "12345" does not.
        if (password.length() != 6) {
            ToastUtil.show("请输入一个6位数密码");
            return;
        }
        final String questionId = String.valueOf(question.id);
        // The same client instance is handed on to resetPass, so the check and the reset go
        // through one UserApi.
        final UserApi api = new UserApi();
        api.checkAnswer(phone, questionId, answer, new UserApi.ApiCallback<CheckAnswerDO>() {
            @Override
            public void onSuccess(CheckAnswerDO data) {
                // A wrong answer stops here and the reset is never sent.
                if (data.isRight()) {
                    resetPass(api, questionId, answer, password);
                } else {
                    ToastUtil.show("答案不正确");
                }
            }

            @Override
            public void onError(String message) {
                ToastUtil.show(message);
            }
        });
    }

    private void resetPass(UserApi api, String questionId, String answer, String password) {
        // Raw callback type: the reset's result object is ignored and only success or the error
        // message matters.
        api.resetPass(phone, questionId, answer, password, new UserApi.ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                ToastUtil.show("密码重置成功");
                // The reset screens are closed before the shared callback runs, and that callback
                // is invoked only when one has been set.
                finishAll();
                if (callback != null) {
                    callback.onDone();
                }
            }

            @Override
            public void onError(String message) {
                ToastUtil.show(message);
            }
        });
    }
}
