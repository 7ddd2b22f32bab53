/*
 * Shared base for the registration screens. Each instance joins a static list on creation and
 * leaves it on destroy, so finishAll can close the whole flow at once. The public static callback
 * lets whoever opened the flow receive the newly registered user.
 */
package com.privevia.user.login.v2;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.privevia.user.login.api.domain.UserDO;

import java.util.ArrayList;
import java.util.List;

public class RegBaseActivity extends AppCompatActivity
{
    static List<Activity> activities = new ArrayList<>();
    public static UserCallback callback;
    private RegBaseActivity currentActivity;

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

    public interface UserCallback {
        void onSuccess(UserDO userDO);
    }

}
