/*
 * Base for the password-reset screens. It tracks them in a static list of its own, so finishAll
 * closes only reset screens, not registration ones. The public static callback lets whoever opened
 * the flow learn when the reset is done.
 */
package com.privevia.user.login.v2;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class ResetPassBaseActivity extends AppCompatActivity {
    public static DoneCallback callback;

    protected ResetPassBaseActivity currentActivity;
    static List<Activity> activities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activities.add(this);
        super.onCreate(savedInstanceState);
        currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        super.onDestroy();
    }

    protected void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
    }
    public static interface DoneCallback {
        void onDone();
    }

}
