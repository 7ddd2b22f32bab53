/*
 * Confirmation screen that CashActivity opens after an application succeeds. It has no data of its
 * own, and both its back icon and its confirm button just close it.
 */
package com.privevia.user.cash.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privevia.assemble.base.BaseActivity;
import com.privevia.user.R;

public class CashResultActivity extends BaseActivity {
    private View backButton;
    private View confirmButton;
    public static void start(Context context) {
        context.startActivity(new Intent(context, CashResultActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_result);
        initViews();
    }

    private void initViews() {
        backButton=findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmButton=findViewById(R.id.btn_confirm);
        // Because CashActivity finishes itself after opening this screen, closing it goes back to
        // whatever screen was below the cash form.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
