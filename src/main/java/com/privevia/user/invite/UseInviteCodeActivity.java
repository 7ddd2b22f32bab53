/*
 * Lets the signed-in user submit an invite code received from someone else. onCreate closes the
 * screen when no user is cached; otherwise it keeps that user and wires up the views. The paste
 * button fills the box from the clipboard, and the submit button sends the box's text with the
 * user's id. On success the returned user is cached. Both outcomes show a toast and notify the
 * static resultCallback when one is set.
 */
package com.privevia.user.invite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.privevia.assemble.base.BaseActivity;
import com.privevia.assemble.utils.ClipboardUtil;
import com.privevia.assemble.utils.StatusBarUtil;
import com.privevia.assemble.utils.ToastUtil;
import com.privevia.user.R;
import com.privevia.user.login.api.UserApi;
import com.privevia.user.login.api.domain.UserDO;
import com.privevia.user.login.store.UserCache;

/**
 * 填写邀请码
 */
public class UseInviteCodeActivity extends BaseActivity {

    private View tvInvite;
    private View ivInvite;
    private EditText etInviteCode;
    private UserDO user;
    private View btnPaste;
    private View btnWriteInviteCode;

    /**
     * Static, so every instance of this screen shares it and it outlives any one of them; each use
     * checks it for null.
     */
    private static ResultCallback resultCallback;

    public static void start(Context context){
        Intent intent = new Intent(context,UseInviteCodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_invite_code);
        if(!UserCache.hasUser()){
            ToastUtil.show("请先登录");
            finish();
            return;
        }
        StatusBarUtil.setStatusBar(this);
        // Cached once here; submitInviteCode reads its id later.
        user = UserCache.getUser();
        initViews();
    }

    private void initViews() {
        tvInvite = findViewById(R.id.tv_invite);
        ivInvite = findViewById(R.id.iv_invite);

        // The icon and the text lead to the same invite page.
        ivInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InviteActivity.start(UseInviteCodeActivity.this);
            }
        });

        tvInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InviteActivity.start(UseInviteCodeActivity.this);
            }
        });

        etInviteCode = (EditText)findViewById(R.id.et_invite_code);

        //提交填写
        btnWriteInviteCode = findViewById(R.id.btn_writeinvitecode);

        //粘贴
        btnPaste = findViewById(R.id.btn_paste);
        btnPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces the box's content with the clipboard text that ClipboardUtil returns.
                String pasteText = ClipboardUtil.paste(UseInviteCodeActivity.this);
                etInviteCode.setText(pasteText);
            }
        });

        btnWriteInviteCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitInviteCode();
            }
        });
    }

    private void submitInviteCode() {
        String inviteCode = etInviteCode.getText().toString();
        // Only a null or zero-length code is refused; a code made of spaces, for example, is sent
        // as it is.
        if(TextUtils.isEmpty(inviteCode)){
            ToastUtil.show("邀请码不得为空");
            return;
        }

        new UserApi().writeInviteCode(user.id, inviteCode, new UserApi.ApiCallback<UserDO>() {
            @Override
            public void onSuccess(UserDO result) {
                // Caching the returned user lets InviteActivity's refreshInviteInfo read the new
                // data. The screen stays open after success; only resultCallback receives the
                // activity.
                UserCache.saveUser(result);
                ToastUtil.show("邀请码填写成功");
                if(resultCallback!=null){
                    resultCallback.onSuccess(UseInviteCodeActivity.this);
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(msg);
                if(resultCallback!=null){
                    resultCallback.onFailure(msg);
                }
            }
        });
    }

    /**
     * Result hooks for a code submission: onSuccess receives this screen's activity and onFailure
     * the error message.
     */
    public interface ResultCallback{
        /**
         * 成功提交邀请码的回调
         */
        void onSuccess(Activity activity);

        /**
         * 提交失败的回调
         */
        void onFailure(String msg);
    }
}
