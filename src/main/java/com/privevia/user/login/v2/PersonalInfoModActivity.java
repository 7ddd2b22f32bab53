/*
 * Lets a logged-in user change one profile item, chosen by the type passed in the launching
 * intent: a security question and answer, the sex, or any other value typed as text. onCreate
 * reads the extras and the cached user, then initViews wires every control but makes visible only
 * the editor for that type. submit sends the change through UserApi. On success it stores the
 * returned user in UserCache and closes the screen, so later reads of the cache see the new value.
 */
package com.privevia.user.login.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.privevia.assemble.base.BaseActivity;
import com.privevia.assemble.utils.ToastUtil;
import com.privevia.user.R;
import com.privevia.user.login.api.UserApi;
import com.privevia.user.login.api.domain.QuestionDO;
import com.privevia.user.login.api.domain.UserDO;
import com.privevia.user.login.store.UserCache;

import java.util.List;

public class PersonalInfoModActivity extends BaseActivity {
    private TextView titleView;
    private UserDO user;
    private EditText valueEdit;
    private Button submitButton;
    private String modTitle;
    private String modType;
    private String modValue;
    private RadioGroup sexGroup;
    private RadioButton maleButton;
    private RadioButton femaleButton;
    private int sex;
    private View questionLayout;
    private EditText answerEdit;
    private Spinner questionSpinner;
    private RegQuestionActivity.QuestionAdapter questionAdapter;
    private List<QuestionDO> questions;
    private QuestionDO selectedQuestion;

    /**
     * Packs the title, type and current value into extras under the keys onCreate reads back. The
     * type decides which editor is shown and which API call submit makes.
     */
    public static void start(Context context, String modtitle, String modtype,
                             String modvalue) {
        Intent in = new Intent(context, PersonalInfoModActivity.class);
        in.putExtra("extra_modtitle", modtitle);
        in.putExtra("extra_modtype", modtype);
        in.putExtra("extra_modvalue", modvalue);
        context.startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info_mod);
        modTitle = getIntent().getStringExtra("extra_modtitle");
        modType = getIntent().getStringExtra("extra_modtype");
        modValue = getIntent().getStringExtra("extra_modvalue");
        // The cached user is required: its id goes with every change and, in sex mode, its sex
        // preselects a button. Without it the screen closes before any view is set up.
        user = UserCache.getUser();
        if (user == null) {
            finish();
            ToastUtil.show("请先登录");
        } else {
            initViews();
        }
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_toolbar_title);
        titleView.setText(modTitle);

        maleButton = findViewById(R.id.radiobutton_nan);
        femaleButton = findViewById(R.id.radiobutton_nv);
        sexGroup = findViewById(R.id.radiogroup_sex);
        // Keeps the sex field in step with the checked button; submit reads the field, not the
        // buttons.
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 1 = 男, 2 = 女
                if (checkedId == R.id.radiobutton_nan) {
                    sex = 1;
                } else if (checkedId == R.id.radiobutton_nv) {
                    sex = 2;
                }
            }
        });

        valueEdit = findViewById(R.id.et_modvalue);
        valueEdit.setText(modValue);

        submitButton = findViewById(R.id.btn_mod);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        questionLayout = findViewById(R.id.ll_question);

        answerEdit = findViewById(R.id.et_answer);
        // The answer box starts with the passed value as well. In answer mode loadQuestions may
        // replace it once the questions arrive.
        answerEdit.setText(modValue);

        questionSpinner = findViewById(R.id.spinner_questions);
        // Reuses the registration screen's adapter, so both screens list questions the same way.
        questionAdapter = new RegQuestionActivity.QuestionAdapter(this);
        questionSpinner.setAdapter(questionAdapter);
        questionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // selectedQuestion stays null until the spinner reports a selection, and submit
                // refuses to send an answer while it is null.
                selectedQuestion = questionAdapter.getQuestion(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ToastUtil.show("未选择");
            }
        });

        // Only one editor is made visible per type. Any type other than "answer" or "sex" falls
        // through to the plain text box.
        if ("answer".equals(modType)) {
            questionLayout.setVisibility(View.VISIBLE);
            loadQuestions();
        } else if ("sex".equals(modType)) {
            sexGroup.setVisibility(View.VISIBLE);
            sex = user.sex;
            // Any stored value other than 1, such as 0, checks the female button.
            if (sex == 1) {
                maleButton.setChecked(true);
            } else {
                femaleButton.setChecked(true);
            }
        } else {
            valueEdit.setVisibility(View.VISIBLE);
        }


    }

    private void submit() {
        // Answer mode needs a selected question, a cached user and a non-empty answer. The
        // question id is sent as a string along with its text. If any of these is missing, only a
        // toast is shown and no request is made.
        if ("answer".equals(modType)) {
            final UserDO udo = UserCache.getUser();
            String answer = answerEdit.getText().toString();
            if (selectedQuestion != null && udo != null
                    && !TextUtils.isEmpty(answer)) {
                //可以提交答案
                UserApi api = new UserApi();
                api.modifyQuestion(udo.id, String.valueOf(selectedQuestion.id), selectedQuestion.question,
                        answer, new UserApi.ApiCallback<UserDO>() {
                            @Override
                            public void onSuccess(UserDO data) {
                                UserCache.saveUser(data);
                                ToastUtil.show("修改成功");
                                finish();
                            }

                            @Override
                            public void onError(String message) {
                                ToastUtil.show(message);
                            }
                        });
            } else {
                ToastUtil.show("参数错误");
            }

        } else {
            // In sex mode the typed text is ignored and the number replaces it, for example 2
            // becomes "2". Such a value is never empty, so the empty check only stops plain text
            // edits.
            String value = valueEdit.getText().toString();

            if ("sex".equals(modType)) {
                value = String.valueOf(sex);
            }

            if (TextUtils.isEmpty(value)) {
                ToastUtil.show("修改内容不能为空");
                return;
            }

            // The cache is read again here instead of reusing the user from onCreate, so a session
            // that has gone missing by submit time skips the request without a message.
            final UserDO udo = UserCache.getUser();
            if (udo == null) {
                return;
            }

            UserApi api = new UserApi();
            // modType is sent to the server along with the new value, so this one call serves the
            // sex and every plain-text field.
            api.modifyUserInfo(udo.id, modType, value, new UserApi.ApiCallback<UserDO>() {
                @Override
                public void onSuccess(UserDO data) {
                    //更新本地账号信息
                    UserCache.saveUser(data);
                    ToastUtil.show("修改成功");
                    finish();
                }

                @Override
                public void onError(String message) {
                    ToastUtil.show(message);
                }
            });
        }
    }

    private void loadQuestions() {
        UserApi api = new UserApi();
        api.queryQuestions(new UserApi.ApiCallback<List<QuestionDO>>() {
            @Override
            public void onSuccess(List<QuestionDO> data) {
                questions = data;
                questionAdapter.setItems(data);
                UserDO udo = UserCache.getUser();
                // Selects the spinner row whose id matches the user's stored questionid and
                // returns at once, leaving the answer box unchanged; for example, a match at index
                // 2 calls setSelection(2). Only when no row matches is the box filled from the
                // user's stored answer.
                for (int i = 0; i < questions.size(); i++) {
                    if (udo.questionid == questions.get(i).id) {
                        questionSpinner.setSelection(i);
                        return;
                    }
                }
                answerEdit.setText(udo.getAnswer());
            }

            @Override
            public void onError(String message) {
                ToastUtil.show(message);
            }
        });
    }

}
