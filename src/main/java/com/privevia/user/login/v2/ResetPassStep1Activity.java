/*
 * First password-reset step: starts with an optional phone number prefilled and asks the server
 * whether that number has an account. Only then does it open the second step with the number. An
 * unknown number keeps the user on this screen with a toast.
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
import com.privevia.user.login.api.UserApi;
import com.privevia.user.login.api.domain.CheckDO;

public class ResetPassStep1Activity extends ResetPassBaseActivity {

    private EditText phoneEdit;
    private View nextButton;
    private String phone;

    public static void start(Context context, String phone) {
        Intent in = new Intent(context, ResetPassStep1Activity.class);
        in.putExtra("extra_phone", phone);
        context.startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pass_step1);
        phone = getIntent().getStringExtra("extra_phone");
        initViews();
    }

    private void initViews() {
        phoneEdit = findViewById(R.id.et_phone);
        // An empty or missing extra leaves the field blank for the user to fill in.
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        }
        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPhone();
            }
        });
    }

    private void checkPhone() {
        // The field is read again on each tap, so edits made after the prefill replace the passed
        // number. It is sent as typed, with no format check here.
        phone = phoneEdit.getText().toString();
        UserApi api = new UserApi();
        api.checkPhoneExist(phone, new UserApi.ApiCallback<CheckDO>() {
            @Override
            public void onSuccess(CheckDO data) {
                // isExist true means an account exists, so the flow continues with this phone.
                // False, or a request error, keeps the user here.
                if (data.isExist()) {
                    ResetPassStep2Activity.start(ResetPassStep1Activity.this, phone);
                } else {
                    ToastUtil.show("该手机号不存在");
                }
            }

            @Override
            public void onError(String message) {
                ToastUtil.show(message);
            }
        });
    }

}
