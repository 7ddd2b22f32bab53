/*
 * Final registration step: loads the security questions from the server into a spinner, takes an
 * answer, and registers the account with the nickname, phone and password carried in from earlier
 * steps. On success it stores the new user in UserCache and opens the success screen. It also
 * passes the user to the static callback from RegBaseActivity when one is set. QuestionAdapter,
 * the spinner's adapter, is also used by the profile edit screen.
 */
package com.privevia.user.login.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.privevia.assemble.utils.ClickUtil;
import com.privevia.assemble.utils.LogUtil;
import com.privevia.assemble.utils.ToastUtil;
import com.privevia.assemble.views.dialog.LoadingUtils;
import com.privevia.user.R;
import com.privevia.user.login.api.UserApi;
import com.privevia.user.login.api.domain.QuestionDO;
import com.privevia.user.login.api.domain.UserDO;
import com.privevia.user.login.store.UserCache;

import java.util.ArrayList;
import java.util.List;

public class RegQuestionActivity extends RegBaseActivity {
    private View backButton;
    private Spinner questionSpinner;
    private QuestionAdapter adapter;
    private EditText answerEdit;
    private View nextButton;
    private String nickname;
    private String phone;
    private String password;
    private String answer;
    private List<QuestionDO> questions;
    private QuestionDO selectedQuestion;

    public static void start(Context context, String nickname, String phone, String password) {
        Intent in = new Intent(context, RegQuestionActivity.class);
        in.putExtra("extra_nickname", nickname);
        in.putExtra("extra_phone", phone);
        in.putExtra("extra_password", password);
        context.startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_question);
        Intent in = getIntent();
        nickname = in.getStringExtra("extra_nickname");
        phone = in.getStringExtra("extra_phone");
        password = in.getStringExtra("extra_password");
        initViews();
        // Views are set up first because the load callback fills the adapter that initViews
        // creates.
        loadQuestions();
    }

    private void loadQuestions() {
        UserApi api = new UserApi();
        api.queryQuestions(new UserApi.ApiCallback<List<QuestionDO>>() {
            @Override
            public void onSuccess(List<QuestionDO> data) {
                // The returned list is handed to the adapter as is, replacing its empty starting
                // list and refreshing the spinner.
                questions = data;
                adapter.setItems(questions);
            }

            @Override
            public void onError(String message) {
                ToastUtil.show(message);
            }
        });
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        answerEdit = findViewById(R.id.et_answer);

        questionSpinner = findViewById(R.id.spinner_questions);
        adapter = new QuestionAdapter(this);
        questionSpinner.setAdapter(adapter);
        questionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // selectedQuestion remains null until the spinner reports a selection, for example
                // while the list is still loading. register refuses to proceed in that case.
                selectedQuestion = adapter.getQuestion(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ToastUtil.show("未选择");
            }
        });


        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防止重复点击
                if (ClickUtil.isFastClick()) {
                    return;
                }
                checkAnswer();
            }
        });
    }

    private void checkAnswer(){

        // Kept in a field because register reads it from there rather than taking it as an
        // argument.
        answer = answerEdit.getText().toString();
        if (TextUtils.isEmpty(answer)) {
            ToastUtil.show("请填写答案");
            return;
        }
        register();
    }


    private void register() {
        // Phone, password, answer and a selected question are all required. The nickname is not
        // checked, so an empty one from a skipped first step is sent as is. If anything is
        // missing, a toast is shown and no request is made.
        if (!TextUtils.isEmpty(phone)
                && !TextUtils.isEmpty(password)
                && !TextUtils.isEmpty(answer)
                && selectedQuestion != null) {
            // The loading dialog is dismissed in both callbacks, so any reply, success or error,
            // removes it.
            LoadingUtils.show(this);
            UserApi api = new UserApi();
            api.registerByPhonePass(nickname, phone, password, selectedQuestion.id,
                    selectedQuestion.question, answer, new UserApi.ApiCallback<UserDO>() {
                        @Override
                        public void onSuccess(UserDO udo) {
                            LoadingUtils.dismiss();
                            ToastUtil.show("注册成功");
                            LogUtil.log("UserDO:" + udo.toString());
                            UserCache.saveUser(udo);
                            // This screen is not finished here. It stays in the shared activity
                            // list, so the success screen's finishAll can close it along with the
                            // rest of the flow.
                            startActivity(new Intent(RegQuestionActivity.this, RegSuccessActivity.class));
                            // callback is the static field from RegBaseActivity and is set from
                            // outside; when it is null, nobody is notified.
                            if (callback != null) {
                                callback.onSuccess(udo);
                            }
                        }
                        @Override
                        public void onError(String message) {
                            LoadingUtils.dismiss();
                            ToastUtil.show(message);
                        }
                    });
        } else {
            ToastUtil.show("注册失败，请稍后重试");
        }

    }

    /**
     * Static so other screens can build it with their own Context. It keeps the list it is given
     * rather than a copy and starts with an empty list, so the count is 0 before setItems.
     */
    public static class QuestionAdapter extends BaseAdapter {
        private final Context context;
        private List<QuestionDO> items = new ArrayList<>();

        public QuestionAdapter(Context context) {
            this.context = context;
        }

        /**
         * Replaces the list reference and notifies observers, so the spinner redraws with the new
         * rows and count.
         */
        public void setItems(List<QuestionDO> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getQuestion(position);
        }

        public QuestionDO getQuestion(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids follow positions, so a row's id changes when setItems swaps in a different list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            QuestionDO question = items.get(position);
            // A fresh row is inflated on every call, convertView is not reused, and each row shows
            // only the question text.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_question, null);
            TextView textView = view.findViewById(R.id.tv_question);
            textView.setText(question.question);
            return view;
        }

    }

}
