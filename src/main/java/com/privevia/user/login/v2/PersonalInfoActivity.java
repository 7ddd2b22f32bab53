/*
 * Profile screen that shows the user stored in UserCache and lets each row be edited in
 * PersonalInfoModActivity. refreshInfo runs on every onResume, so changes saved on the edit screen
 * appear when the user comes back; with no cached user it shows a toast and closes. Tapping the
 * avatar goes through a permission request and then the gallery. The picked image's path is saved
 * to UserCache and shown at once.
 */
package com.privevia.user.login.v2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privevia.assemble.base.BaseActivity;
import com.privevia.assemble.image.ImageUtil;
import com.privevia.assemble.permission2.PermissionRequester.PermissionCallback;
import com.privevia.assemble.permission.PermissionHelper;
import com.privevia.assemble.utils.FileUtil;
import com.privevia.assemble.utils.ToastUtil;
import com.privevia.user.R;
import com.privevia.user.login.api.domain.UserDO;
import com.privevia.user.login.store.UserCache;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView avatarView;
    private TextView nicknameView;
    private TextView phoneView;
    private TextView wechatView;
    private TextView sexView;
    private TextView questionView;
    private TextView addressView;
    private View nicknameRow;
    private View phoneRow;
    private View wechatRow;
    private View sexRow;
    private View questionRow;
    private View addressRow;
    /**
     * The cached user loaded by the latest refreshInfo; the row click handlers read their current
     * values from it.
     */
    private UserDO userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, not just on creation, so edits made on the edit
        // screen show up.
        refreshInfo();
    }

    private void refreshInfo() {
        userInfo = UserCache.getUser();
        if (userInfo != null) {
            nicknameView.setText(userInfo.getNickname());
            phoneView.setText(userInfo.getPhone());
            wechatView.setText(userInfo.getWechat());
            addressView.setText(userInfo.getAddress());
            questionView.setText(userInfo.getQuestion());
            addressView.setText(userInfo.getAddress());
            // Without a saved avatar the layout's default stays.
            String headPath = UserCache.getHeadPath();
            if (!TextUtils.isEmpty(headPath)) {
                ImageUtil.getInstance().load(this, headPath, avatarView);
            }
            // Only sex == 1 shows 男; every other value, including 0, shows 女.
            if (userInfo.sex == 1) {
                sexView.setText("男");
            } else {
                sexView.setText("女");
            }
        } else {
            // With no cached user there is nothing to show, so the screen closes after the toast.
            ToastUtil.show("请先登录");
            finish();
        }
    }

    private void initViews() {
        avatarView = findViewById(R.id.iv_headimg);
        avatarView.setOnClickListener(this);
        nicknameView = findViewById(R.id.tv_nickname);
        nicknameRow = findViewById(R.id.ll_nickname);
        nicknameRow.setOnClickListener(this);
        phoneView = findViewById(R.id.tv_phone);
        phoneRow = findViewById(R.id.ll_phone);
        phoneRow.setOnClickListener(this);
        wechatView = findViewById(R.id.tv_wechat);
        wechatRow = findViewById(R.id.ll_wechat);
        wechatRow.setOnClickListener(this);
        sexView = findViewById(R.id.tv_sex);
        sexRow = findViewById(R.id.ll_sex);
        sexRow.setOnClickListener(this);
        questionView = findViewById(R.id.tv_question);
        questionRow = findViewById(R.id.ll_question);
        questionRow.setOnClickListener(this);
        addressView = findViewById(R.id.tv_address);
        addressRow = findViewById(R.id.ll_address);
        addressRow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_headimg) {
            PermissionHelper.requestPermissions(this, new PermissionCallback() {
                @Override
                public void onGranted() {
                    pickAvatar();
                }

                @Override
                public void onDenied() {
                    ToastUtil.show("请打开存储权限");
                }
            }, new String[0]);
        } else if (v.getId() == R.id.ll_nickname) {
            // Each row opens the edit screen with a title, the key of the field to change and that
            // field's current value.
            PersonalInfoModActivity.start(this, "修改昵称", "nickname", userInfo.nickname);
        } else if (v.getId() == R.id.ll_phone) {
            PersonalInfoModActivity.start(this, "修改电话", "phone", userInfo.phone);
        } else if (v.getId() == R.id.ll_wechat) {
            PersonalInfoModActivity.start(this, "修改微信", "wechat", userInfo.wechat);
        } else if (v.getId() == R.id.ll_sex) {
            // Sex is stored as an int, so it is sent as text; for example, 1 becomes "1".
            PersonalInfoModActivity.start(this, "修改性别", "sex", String.valueOf(userInfo.sex));
        } else if (v.getId() == R.id.ll_address) {
            PersonalInfoModActivity.start(this, "修改地址", "address", userInfo.address);
        } else if (v.getId() == R.id.ll_question) {
            // This row displays the question, but it passes the "answer" key with the stored
            // answer.
            PersonalInfoModActivity.start(this, "修改安全问题", "answer", userInfo.answer);
        }
    }

    private void pickAvatar() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI); //调用系统相册
        // Request code 33 must match the check in onActivityResult.
        startActivityForResult(intent, 33); //开启返回结果
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only a successful pick for request 33 that carries returned data.
        if (requestCode == 33 && resultCode == RESULT_OK) {
            if (data != null) {
                this.onAvatarPicked(data.getData());
            }
        }
    }

    private void onAvatarPicked(Uri uri) {
        // Saves the path to UserCache before showing it, so the next refreshInfo loads the same
        // avatar again.
        final String path = FileUtil.getPathFromUri(this, uri);
        UserCache.saveHeadPath(path);
        ImageUtil.getInstance().load(this, path, avatarView);
    }
}
