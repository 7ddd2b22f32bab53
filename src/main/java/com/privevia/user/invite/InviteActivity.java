/*
 * Shows the signed-in user's invite page: the user's invite code, the award so far with a progress
 * bar, a button that requests the award, and three tabbed lists. onCreate leaves at once if no
 * user is cached. Otherwise it builds the views and fills them through refreshInviteInfo, which
 * also stores the cached user in the user field. Each onResume queries that user by id again,
 * saves the result to UserCache and calls refreshInviteInfo, so the values update after returning
 * from other screens. Sharing reads the code text that refreshInviteInfo keeps.
 */
package com.privevia.user.invite;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privevia.assemble.base.BaseActivity;
import com.privevia.assemble.base.H5WebviewActivity;
import com.privevia.assemble.utils.ClipboardUtil;
import com.privevia.assemble.utils.DeviceUtil;
import com.privevia.assemble.utils.ShareUtil;
import com.privevia.assemble.utils.StatusBarUtil;
import com.privevia.assemble.utils.ToastUtil;
import com.privevia.assemble.views.dialog.TipsDialog;
import com.privevia.user.R;
import com.privevia.user.cash.ui.CashActivity;
import com.privevia.user.invite.api.domain.InviteCodeDO;
import com.privevia.user.invite.ui.CashRecordFragment;
import com.privevia.user.invite.ui.InviteContactFragment;
import com.privevia.user.invite.ui.MyInviteFragment;
import com.privevia.user.invite.view.CashProgressView;
import com.privevia.user.login.api.UserApi;
import com.privevia.user.login.api.domain.UserDO;
import com.privevia.user.login.store.UserCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请有奖
 */
public class InviteActivity extends BaseActivity {


    /**
     * Receives the award as a whole number; initViews first sets 9 and refreshInviteInfo
     * overwrites it.
     */
    private CashProgressView cashProgressView;
    private TabAdapter pagerAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View btnCopy;
    private View btnInvite;
    private EditText etInviteCode;
    private InviteContactFragment inviteStrategyFragment;
    private View btnCash;
    private TextView tvAward;
    private UserDO user;
    private MyInviteFragment myInviteFragment;
    private CashRecordFragment cashRecordFragment;
    /**
     * Latest award from the invite-code model, kept as a float, so the progress bar gets it cut
     * down to an int.
     */
    private float award;
    private View tvWriteInviteCode;
    private View ivWriteCode;
    private View tvRule;

    /**
     * Launches with no extras; the screen reads everything it shows from UserCache.
     */
    public static void start(Context context){
        Intent intent = new Intent(context,InviteActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        // Without a cached user the screen closes before initViews runs, so none of the view
        // fields are set.
        if(!UserCache.hasUser()){
            ToastUtil.show("请先登录");
            finish();
            return;
        }
        StatusBarUtil.setStatusBar(this);
        initViews();
        refreshInviteInfo();
        
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads user.id from the field that refreshInviteInfo filled during onCreate, so this
        // depends on onCreate having run it. Errors are ignored and the screen keeps its last
        // values.
        new UserApi().queryUserInfo(String.valueOf(user.id), new UserApi.ApiCallback<UserDO>() {
            @Override
            public void onSuccess(UserDO result) {
                UserCache.saveUser(result);
                refreshInviteInfo();
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    private InviteCodeDO inviteCode;
    private String inviteCodeText;
    private void refreshInviteInfo() {
        // Read from the cache on every call, so a user saved by onResume or by the award request
        // is picked up.
        user = UserCache.getUser();
        if(user==null) return;

        inviteCode = user.getInviteCodeModel();
        // With no invite-code model the code box, award text, progress and button keep what they
        // showed before, and inviteCodeText is left unchanged.
        if(inviteCode==null) return;
        inviteCodeText = inviteCode.code;
        etInviteCode.setText(inviteCodeText);

        award = inviteCode.award;
        // Example: an award of 37.5 sets progress 37 and shows the text "37.5".
        cashProgressView.setProgress((int) award);
        tvAward.setText(String.valueOf(award));

        
        // Below 100 the button gets the disabled look, from 100 on its enabled look. Both branches
        // attach the same click action, so the apply request is sent either way, and any refusal
        // arrives through onError as a toast.
        if (award < 100) {
                btnCash.setBackgroundResource(R.drawable.bg_invite_cash_disable);
                btnCash.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showRewardDialog();
                    }
                });
            }else {
                btnCash.setBackgroundResource(R.drawable.btn_cash);
                btnCash.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showRewardDialog();
                    }
                });
            }
        }

    private void showRewardDialog() {
        // On success the returned user is cached and a dialog offers to open CashActivity. The
        // award figures on this screen are not redrawn here; they update on the next onResume.
        new UserApi().applyInviteAward(String.valueOf(user.id), new UserApi.ApiCallback<UserDO>() {
            @Override
            public void onSuccess(UserDO result) {
                UserCache.saveUser(result);
                new TipsDialog.TipsDialogBuilder(InviteActivity.this).setMessage("100元新人奖励金已到账，请前往提现界面进行提现")
                        .setPositiveButton("去提现", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                CashActivity.start(InviteActivity.this);
                            }
                        })
                        .create().show();
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        tvRule = findViewById(R.id.tv_rule);
        tvRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the rule page in the in-app web view, with a fixed address and title.
                H5WebviewActivity.start(InviteActivity.this,"http://cms.example/index.php/home/index/page.html?id=51","规则说明");
            }
        });
        tvAward = findViewById(R.id.tv_award);
        btnCash = findViewById(R.id.tv_cash);

        ivWriteCode = findViewById(R.id.iv_write_code);
        tvWriteInviteCode = findViewById(R.id.tv_write_invite_code);
        // The text and the icon both open the screen for entering another user's invite code.
        tvWriteInviteCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UseInviteCodeActivity.start(InviteActivity.this);
            }
        });
        ivWriteCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UseInviteCodeActivity.start(InviteActivity.this);
            }
        });

        btnInvite = findViewById(R.id.btn_invite);
        btnInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareInvite();
            }
        });
        btnCopy = findViewById(R.id.btn_copy);
        etInviteCode = (EditText) findViewById(R.id.et_invite_code);
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies whatever the code box currently shows, which refreshInviteInfo filled
                // from the cached code.
                String text = etInviteCode.getText().toString();
                ClipboardUtil.copy(InviteActivity.this, text);
                ToastUtil.show("邀请码已复制");
            }
        });

        cashProgressView = (CashProgressView) findViewById(R.id.cashProgressView);
        // Overwritten by refreshInviteInfo, which onCreate calls right after initViews, unless the
        // cached user has no invite-code model.
        cashProgressView.setProgress(9);
        tabLayout = (TabLayout)findViewById(R.id.tabLayout_invite);
        viewPager = (ViewPager)findViewById(R.id.viewPager_invite);
        // Linking before the adapter exists is allowed; TabLayout rebuilds its tabs when the
        // adapter is set below.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        pagerAdapter = new TabAdapter(getSupportFragmentManager());
        // The adapter is new, so clearing it just ensures the three addPage calls below become
        // pages 0, 1 and 2 in this order.
        pagerAdapter.clear();

        myInviteFragment = new MyInviteFragment();
        pagerAdapter.addPage("我邀请的",myInviteFragment);

        inviteStrategyFragment = new InviteContactFragment();
        pagerAdapter.addPage("邀请攻略",inviteStrategyFragment);

        cashRecordFragment = new CashRecordFragment();
        pagerAdapter.addPage("提现记录",cashRecordFragment);

        viewPager.setAdapter(pagerAdapter);
        // Must come after setAdapter, because that is when the tabs are created. TabAdapter does
        // not override getPageTitle, so the tabs get their text only here.
        pagerAdapter.setupTabTitles(tabLayout);

        // Opens on the second page added, the invite-strategy page.
        viewPager.setCurrentItem(1);

        viewPager.requestLayout();

    }

    /**
     * 分享邀请
     */
    private void shareInvite() {
        // Builds the share message from the app name, the static shareUrl and inviteCodeText as
        // last set by refreshInviteInfo.
        String defShareText = "欢迎下载【"+ DeviceUtil.getAppName(this)+"】（也可在应用商店搜索），下载地址： "
                +shareUrl+" ,安装之后记得填写邀请码 "+inviteCodeText+" 即可获得100元话费";
        ShareUtil.shareText(this,defShareText,"分享邀请码");
    }

    /**
     * Download address placed in the share text; it is public and not final, so other code can
     * read or replace it.
     */
    public static String shareUrl = "https://a.app.qq.com/o/simple.jsp?pkgname=com.privevia.phone_charge";

    /**
     * Pager adapter backed by two parallel lists, titles and fragments, which addPage keeps the
     * same length. getItem and getCount read only the fragments list.
     */
    public class TabAdapter extends FragmentPagerAdapter{
        private List<Fragment> fragments = new ArrayList<Fragment>();
        public List<String> titles = new ArrayList<>();
        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        public void clear(){
            fragments.clear();
            titles.clear();
        }

        public void addPage(String title,Fragment fragment){
            titles.add(title);
            fragments.add(fragment);
        }

        /**
         * Sets titles by index on tabs that TabLayout has already created, so it assumes one tab
         * for each added page.
         */
        public void setupTabTitles(TabLayout tabLayout){
            for(int i=0;i<titles.size();i++){
                TabLayout.Tab tabAt = tabLayout.getTabAt(i);
                tabAt.setText(titles.get(i));
            }
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it holds no fragment for the position yet,
            // so the instances passed to addPage are used the first time.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
