/*
 * Shows a dialog-styled screen listing the permissions passed in the intent, each row with a
 * button that leads the user to grant that permission. A row's opened state lives in SharedPrefs
 * under its type's name, and rows are redrawn from there rather than from the entity field. Every
 * resume re-reads the states that can be queried, runtime types go through
 * PermissionHelper.requestPermissions, and notification-listener and background-show access are
 * confirmed by the user in a dialog. A checkbox stores whether the screen should be shown again,
 * and the static visible flag tracks whether an instance exists.
 */
package com.privevia.assemble.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.privevia.assemble.R;
import com.privevia.assemble.adapter.BaseRecyclerAdapter;
import com.privevia.assemble.adapter.RecyclerViewHolder;
import com.privevia.assemble.utils.DeviceUtil;
import com.privevia.assemble.utils.PermissionSettings;
import com.privevia.assemble.utils.SharedPrefs;
import com.privevia.assemble.permission2.PermissionRequester.PermissionCallback;
import com.privevia.assemble.views.dialog.CustomDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PermissionOpenDialogActivity extends Activity {

    /**
     * Set true in onCreate and false in onDestroy; static so it can be read without a reference to
     * the activity.
     */
    public static boolean visible;

    private View closeButton;
    private TextView titleView;
    private RecyclerView recyclerView;
    private CheckBox openCheckBox;
    private PermissionAdapter adapter;

    private String title = "";
    /**
     * Starts as an empty list so the adapter and the refresh loop have something to iterate when
     * the intent carries no list.
     */
    private List<PermissionEntity> permissionEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bm_activity_permission_open_dialog);
        visible = true;

        Window window = getWindow();
        // 获取屏幕宽、高用
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        // 去掉Dialog默认的padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置宽度为屏幕的0.8
        lp.width = (int) (display.getWidth() * 0.8);
        // 高度自适应内容
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // Together with the empty onBackPressed, this leaves the close button as the screen's own
        // way out.
        setFinishOnTouchOutside(false);

        Intent intent = getIntent();
        if(null!=intent){
            // A missing extra sets title to null, replacing the empty default.
            title = intent.getStringExtra("extra_title");

            // Unchecked cast: the extra must be a Serializable List of PermissionEntity, such as
            // an ArrayList; when it is absent the empty default list is kept.
            List<PermissionEntity> permissionEntityList = (List<PermissionEntity>) intent.getSerializableExtra("extra_permission_entity");
            if(null!= permissionEntityList){
                permissionEntities = permissionEntityList;
            }
        }

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate, so adapter already exists; it also runs when the user returns from
        // a settings screen or the permission prompt, which is how grants made there reach the
        // list.
        refreshPermissionStatus();
    }

    private void initViews() {
        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView = findViewById(R.id.tv_title);
        titleView.setText(title);

        recyclerView = findViewById(R.id.recyclerview_permission);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new PermissionAdapter(this);
        recyclerView.setAdapter(adapter);

        // Rows read their state through isPermissionOpened, so they show what is stored in
        // SharedPrefs for each type.
        adapter.setData(permissionEntities);

        openCheckBox = findViewById(R.id.checkbox_opened);
        openCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Inverted: a checked box stores false under permission_show in
                // sp_name_permission_show, an unchecked one stores true.
                saveShowState(!isChecked);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        visible = false;
    }

    /**
     * Left empty so the back key does not close the screen.
     */
    @Override
    public void onBackPressed() {

    }

    private static void saveShowState(boolean showState) {
        SharedPrefs.putBoolean("sp_name_permission_show", "permission_show", showState);
    }

    /**
     * Picks the action by type. TOAST and WRITE_SETTINGS only hand off to PermissionSettings and
     * are re-read by refreshPermissionStatus on return. NOTIFICATION_LISTEN and BACKGROUND_SHOW
     * get a confirm dialog right after the hand-off so the user can report the result. The
     * remaining types request runtime permissions; a grant marks the entity opened, a denial
     * leaves its stored state as it was.
     */
    private void openPermission(PermissionEntity permissionEntity){
        PermissionType permissionType = permissionEntity.getPermissionType();
        if(permissionType == PermissionType.TOAST) {
            PermissionSettings.openToastSettings(this);
        }else if(permissionType == PermissionType.WRITE_SETTINGS) {
            PermissionSettings.openWriteSettings(this);
        }else if(permissionType == PermissionType.NOTIFICATION_LISTEN) {
            PermissionSettings.openNotificationListenerSettings(this);
            showConfirmDialog(permissionEntity);
        }else if(permissionType == PermissionType.BACKGROUND_SHOW) {
            PermissionSettings.openBackgroundShow(this, DeviceUtil.getPackageName(this));
            showConfirmDialog(permissionEntity);
        }else if(permissionType == PermissionType.CALL_LOG) {
            // onGranted only stores the new state and does not notify the adapter; the row is
            // redrawn by the next refreshPermissionStatus in onResume.
            PermissionHelper.requestPermissions(this, new PermissionCallback() {
                @Override
                public void onGranted() {
                    permissionEntity.setPermissionOpened(true);
                }

                @Override
                public void onDenied() {

                }
            }, new String[]{
                    Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG});
        }else if(permissionType == PermissionType.STORAGE) {
            // Same pattern as CALL_LOG; both storage permissions must be granted for onGranted to
            // run.
            PermissionHelper.requestPermissions(this, new PermissionCallback() {
                @Override
                public void onGranted() {
                    permissionEntity.setPermissionOpened(true);
                }

                @Override
                public void onDenied() {

                }
            }, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        }else if(permissionType == PermissionType.ANSWER_PHONE) {
            PermissionHelper.requestPermissions(this, new PermissionCallback() {
                @Override
                public void onGranted() {
                    permissionEntity.setPermissionOpened(true);
                }

                @Override
                public void onDenied() {

                }
            }, new String[]{Manifest.permission.ANSWER_PHONE_CALLS});
        }else if(permissionType == PermissionType.LOCATION) {
            PermissionHelper.requestPermissions(this, new PermissionCallback() {
                @Override
                public void onGranted() {
                    permissionEntity.setPermissionOpened(true);
                }

                @Override
                public void onDenied() {

                }
            }, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
        }else if(permissionType == PermissionType.PHONE_STATE) {
            PermissionHelper.requestPermissions(this, new PermissionCallback() {
                @Override
                public void onGranted() {
                    permissionEntity.setPermissionOpened(true);
                }

                @Override
                public void onDenied() {

                }
            }, new String[]{Manifest.permission.READ_PHONE_STATE});
        }
    }

    /**
     * TOAST, WRITE_SETTINGS and the runtime types are overwritten with the current state, so a
     * right revoked in system settings shows as not opened again. NOTIFICATION_LISTEN and
     * BACKGROUND_SHOW keep whatever was stored.
     */
    private void refreshPermissionStatus(){
        // Each matching type notifies the adapter right after storing its state, so the list
        // redraws from SharedPrefs; STORAGE needs both read and write, e.g. read granted with
        // write missing stores false.
        for(PermissionEntity entity : permissionEntities) {
            if(entity.getPermissionType() == PermissionType.TOAST) {
                entity.setPermissionOpened(PermissionSettings.isToastEnabled(this));
                adapter.notifyDataSetChanged();
            }else if(entity.getPermissionType() == PermissionType.WRITE_SETTINGS) {
                entity.setPermissionOpened(PermissionSettings.isWriteSettingsGranted(this));
                adapter.notifyDataSetChanged();
            }else if(entity.getPermissionType() == PermissionType.CALL_LOG) {
                entity.setPermissionOpened(PermissionHelper.hasAllPermissions(this, new String[]{
                        Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG}));
                adapter.notifyDataSetChanged();
            }else if(entity.getPermissionType() == PermissionType.STORAGE) {
                entity.setPermissionOpened(PermissionHelper.hasAllPermissions(this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}));
                adapter.notifyDataSetChanged();
            }else if(entity.getPermissionType() == PermissionType.ANSWER_PHONE) {
                entity.setPermissionOpened(PermissionHelper.hasPermission(this, Manifest.permission.ANSWER_PHONE_CALLS));
                adapter.notifyDataSetChanged();
            }else if(entity.getPermissionType() == PermissionType.LOCATION) {
                entity.setPermissionOpened(PermissionHelper.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION));
                adapter.notifyDataSetChanged();
            }else if(entity.getPermissionType() == PermissionType.PHONE_STATE) {
                entity.setPermissionOpened(PermissionHelper.hasPermission(this, Manifest.permission.READ_PHONE_STATE));
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Lets the user report whether they turned the setting on: the negative button stores false
     * and the positive stores true, each redrawing the list. widthRatio is a static on
     * CustomDialog, so it is set before building and stays 0.65 for later CustomDialogs until
     * changed.
     */
    void showConfirmDialog(PermissionEntity permissionEntity) {
        CustomDialog.widthRatio = 0.65;
        new CustomDialog.CustomDialogBuilder(this)
                .setTitle("是否已开启【" + permissionEntity.getPermissionTitle()+"】")
                .setNegativeButton("未开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        permissionEntity.setPermissionOpened(false);
                        adapter.notifyDataSetChanged();
                    }
                })
                .setPositiveButton("已开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        permissionEntity.setPermissionOpened(true);
                        adapter.notifyDataSetChanged();
                    }
                }).create().show();
    }

    /**
     * One row of the list; Serializable so a list of these can travel in the intent extra.
     */
    public static class PermissionEntity implements Serializable{
        private PermissionType permissionType;
        private String permissionTitle;
        private String permissionDesc;
        private boolean permissionOpened;

        public PermissionEntity() {
        }

        public PermissionEntity(PermissionType permissionType, String permissionTitle, String permissionDesc) {
            this.permissionType = permissionType;
            this.permissionTitle = permissionTitle;
            this.permissionDesc = permissionDesc;
        }

        public PermissionType getPermissionType() {
            return permissionType;
        }

        public void setPermissionType(PermissionType permissionType) {
            this.permissionType = permissionType;
        }

        public String getPermissionTitle() {
            return permissionTitle;
        }

        public void setPermissionTitle(String permissionTitle) {
            this.permissionTitle = permissionTitle;
        }

        public String getPermissionDesc() {
            return permissionDesc;
        }

        public void setPermissionDesc(String permissionDesc) {
            this.permissionDesc = permissionDesc;
        }

        /**
         * The field is only a cache: each call reloads the state from sp_name_permission_status
         * keyed by the type's enum name, default false, so entities of the same type share one
         * state and a deserialized entity shows the stored value, not the one it was sent with.
         * permissionType must be set first, since the key comes from its name().
         */
        public boolean isPermissionOpened() {
            permissionOpened = SharedPrefs.getBoolean("sp_name_permission_status", permissionType.name(), false);
            return permissionOpened;
        }

        /**
         * Writes SharedPrefs before the field, keyed the same way as the getter, so the next
         * isPermissionOpened returns this value.
         */
        public void setPermissionOpened(boolean permissionOpened) {
            SharedPrefs.putBoolean("sp_name_permission_status", permissionType.name(),permissionOpened);
            this.permissionOpened = permissionOpened;
        }
    }

    /**
     * Constant names are used as SharedPrefs keys, so renaming one loses its stored state.
     */
    public enum PermissionType{
        TOAST,
        WRITE_SETTINGS,
        NOTIFICATION_LISTEN,
        BACKGROUND_SHOW,
        CALL_LOG,
        STORAGE,
        ANSWER_PHONE,
        LOCATION,
        PHONE_STATE
    }

    /**
     * Non-static inner class so row buttons can call the activity's openPermission.
     */
    public class PermissionAdapter extends BaseRecyclerAdapter<PermissionEntity>{

        public PermissionAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.bm_item_permission_open_dialog;
        }

        @Override
        public void bindView(RecyclerViewHolder holder, int pos) {
            PermissionEntity permissionEntity = getData().get(pos);
            TextView titleView = (TextView) holder.getView(R.id.tv_title);
            titleView.setText(permissionEntity.getPermissionTitle());
            TextView descView = (TextView) holder.getView(R.id.tv_desc);
            descView.setText(permissionEntity.getPermissionDesc());

            Button actionBtn = (Button) holder.getView(R.id.btn_oprate);
            // Read on every bind, so notifyDataSetChanged shows whatever is stored in SharedPrefs
            // at that moment.
            boolean hasOpened = permissionEntity.isPermissionOpened();
            actionBtn.setBackgroundResource(hasOpened ? R.drawable.bm_btn_permission_open_oprated : R.drawable.bm_btn_permission_open_oprate);
            actionBtn.setTextColor(Color.parseColor(hasOpened ? "#11AEFF" : "#FFFFFF"));
            actionBtn.setText(hasOpened ? "已开启" : "开启");
            // Row views are recycled, so the opened branch must clear the listener; otherwise a
            // view reused from an unopened row would keep calling openPermission.
            if(!hasOpened) {
                actionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPermission(permissionEntity);
                    }
                });
            }else{
                actionBtn.setOnClickListener(null);
            }
        }
    }
}
