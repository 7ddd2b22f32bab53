/*
 * Last screen of registration: its complete button closes every activity in the shared
 * registration list, this one included. Back presses are ignored, so the flow can only end through
 * that button.
 */
package com.privevia.user.login.v2;

import android.os.Bundle;
import android.view.View;

import com.privevia.user.R;

public class RegSuccessActivity extends RegBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_success);
        findViewById(R.id.btn_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAll();
            }
        });
    }

    @Override
    public void onBackPressed() {
    }
}
