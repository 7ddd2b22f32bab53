/*
 * Lets a logged-in user spend gold coins on a preset cash or phone top-up amount. onCreate reads
 * the cached user and then builds the views with the apply button disabled. It then fetches the
 * configuration, whose list fills a two-column card grid and whose open flag decides whether the
 * button submits. Submitting takes the single selected card, checks the coin balance and the phone
 * number, and sends the apply request. On success it stores the returned user, opens the result
 * screen and closes itself. CashCardAdapter keeps the selection state on the card objects
 * themselves.
 */
package com.privevia.user.cash.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privevia.assemble.base.BaseActivity;
import com.privevia.assemble.adapter.BaseRecyclerAdapter;
import com.privevia.assemble.adapter.RecyclerViewHolder;
import com.privevia.assemble.utils.ToastUtil;
import com.privevia.assemble.views.dialog.LoadingUtils;
import com.privevia.user.R;
import com.privevia.user.cash.api.CashApi;
import com.privevia.user.cash.api.domain.CashConfigDO;
import com.privevia.user.login.store.UserCache;
import com.privevia.user.login.store.UserSession;
import com.privevia.user.login.api.domain.UserDO;

public class CashActivity extends BaseActivity {
    private RecyclerView cashRecyclerView;
    private CashCardAdapter cardAdapter;
    private TextView recordButton;
    private Button applyButton;
    private UserDO user;
    private CashConfigDO config;
    private TextView weixinView;
    private TextView goldCoinView;
    private TextView cashView;
    private TextView titleView;
    private TextView cashcardTitleView;
    private TextView cashAccountView;
    /**
     * Replaced in onCreate by the intent extra. If the activity is started without "extra_type",
     * this becomes null, and the "PHONE" labels in initViews are not applied.
     */
    String rechargeType = "PHONE";

    /**
     * Always starts the activity in "PHONE" mode, so the title, card heading, record link and
     * apply button get the top-up labels.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CashActivity.class);
        intent.putExtra("extra_type", "PHONE");
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash);
        user = UserCache.getUser();
        // The views and later steps read fields of user, so without a cached user the screen
        // closes before anything is built.
        if (user == null) {
            finish();
            return;
        }
        rechargeType = getIntent().getStringExtra("extra_type");
        initViews();
        // initViews must run first, because the config callback uses cardAdapter and applyButton,
        // which are assigned there.
        loadConfig();
    }

    /**
     * Fetches the configuration once per screen. A null result or a failure closes the screen, and
     * a failure first shows the error message.
     */
    private void loadConfig() {
        CashApi api = new CashApi();
        api.queryCashConfig(new CashApi.CashCallback<CashConfigDO>() {
            @Override
            public void onSuccess(CashConfigDO ccdo) {
                if (ccdo != null) {
                    config = ccdo;
                    // The adapter holds the same CashcardDO objects as config.list, so selection
                    // flags set later live on these objects.
                    cardAdapter.setData(config.list);

                    // Enables the button only when the server reports the entry as open; otherwise
                    // it stays in the disabled state set in initViews.
                    setApplyButtonState(ccdo.open);
                } else {
                    finish();
                }

            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.show(msg);
                finish();
            }
        });
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        cashcardTitleView = (TextView) findViewById(R.id.tv_title_cashcard);
        recordButton = (TextView) findViewById(R.id.tv_cash_record);
        cashAccountView = (TextView) findViewById(R.id.tv_cashaccount);
        applyButton = (Button) findViewById(R.id.btn_apply);
        if ("PHONE".equals(rechargeType)) {
            titleView.setText("话费充值");
            cashcardTitleView.setText("充值金额");
            recordButton.setText("充值记录");
            applyButton.setText("立即充值");
        }
        View backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //金币兑换预定义
        cashRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_cashcard);
        // Two columns, so for example six amounts are laid out as three rows of two cards.
        cashRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        cardAdapter = new CashCardAdapter(this);
        cashRecyclerView.setAdapter(cardAdapter);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CashRecordActivity.start(CashActivity.this);
            }
        });
        // Starts disabled so that a tap before the configuration arrives only shows the "closed"
        // toast.
        setApplyButtonState(false);

        goldCoinView = (TextView) findViewById(R.id.tv_gold_coin);
        cashView = (TextView) findViewById(R.id.tv_cash);
        weixinView = (TextView) findViewById(R.id.tv_weixin);
        if (user != null) {
            weixinView.setText("微信账户 " + user.phone);
            cashAccountView.setText("充值手机号 " + user.phone);
            goldCoinView.setText(String.valueOf(user.goldcoin));
            // The displayed approximate value comes from UserSession, not from user.goldcoin shown
            // just above it.
            double balance = UserSession.getInstance().getGoldCoinBalance();
            cashView.setText("约 " + balance + " 元");
        }
    }

    /**
     * Each call replaces both the background and the click listener, so only the most recent state
     * takes effect. The enabled listener routes taps to submitCash.
     */
    void setApplyButtonState(boolean enable) {
        if (enable) {
            applyButton.setBackgroundResource(R.drawable.btn_cash);
            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitCash();
                }
            });
        } else {
            applyButton.setBackgroundResource(R.drawable.btn_cash_disable);
            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.show("提现入口关闭，请稍后再提现");
                }
            });
        }
    }

    /**
     * Validates the choice in a fixed order: a card must be selected, its gold cost must not
     * exceed user.goldcoin, and the refreshed user must have a phone number. Example: with 500
     * coins, a card costing 1000 stops at the "not enough coins" toast and nothing is sent.
     */
    private void submitCash() {
        CashConfigDO.CashcardDO cashcardDO = cardAdapter.getSelectedCard();
        if (cashcardDO == null) {
            ToastUtil.show("请选择提现金额");
            return;
        }
        int cash = cashcardDO.getCash();
        int gold = cashcardDO.getGoldcoin();
        // The comparison uses the user object held since onCreate; the cache is re-read only after
        // this check passes.
        if (gold > user.goldcoin) {
            ToastUtil.show("金币不足，请继续赚取金币");
            return;
        }
        user = UserCache.getUser();//刷新用户缓存
        // If the refreshed cache has no user, the method does nothing, with no toast and no
        // request.
        if (user != null) {
            if(TextUtils.isEmpty(user.phone)){
                ToastUtil.show("请在个人中心补充您的手机号信息");
                return;
            }
            // The loading indicator is dismissed in both callbacks, so each path through the
            // request closes it.
            LoadingUtils.show(this);
            CashApi cashApi = new CashApi();
            cashApi.addCashApply(user.id, cash, gold,user.phone,
                    user.phone,
                    new CashApi.CashCallback<UserDO>() {
                        @Override
                        public void onSuccess(UserDO userDO) {
                            LoadingUtils.dismiss();
                            // The response user replaces the cached one, so later screens read the
                            // balance returned by the server.
                            UserCache.saveUser(userDO);
                            CashResultActivity.start(CashActivity.this);
                            // Finishing after starting the result screen means pressing back there
                            // does not return to this form.
                            finish();
                        }

                        @Override
                        public void onFailure(String msg) {
                            LoadingUtils.dismiss();
                            ToastUtil.show(msg);
                        }
                    });
        }
    }

    /**
     * Binds CashcardDO items to cards and keeps at most one of them selected, using the items' own
     * isSelected flags.
     */
    public class CashCardAdapter extends BaseRecyclerAdapter<CashConfigDO.CashcardDO> {
        public CashCardAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_item_cash_card;
        }

        /**
         * Toggles the tapped card and clears all the others. Example: with cards A, B and C and B
         * selected, tapping B leaves none selected, and tapping C leaves only C selected.
         */
        public void selectItem(int pos) {
            for (int i = 0; i < getData().size(); i++) {
                CashConfigDO.CashcardDO cashcard = getData().get(i);
                if (i == pos) {
                    cashcard.isSelected = !cashcard.isSelected;
                } else {
                    cashcard.isSelected = false;
                }
            }
            // A full refresh is needed because the card that was selected before, at any position,
            // must also be redrawn as unselected.
            notifyDataSetChanged();
        }

        /**
         * Returns the first selected card, or null when none is selected or the list is empty.
         * Because selectItem clears the others, at most one card matches.
         */
        public CashConfigDO.CashcardDO getSelectedCard() {
            for (CashConfigDO.CashcardDO cashcard : getData()) {
                if (cashcard.isSelected) {
                    return cashcard;
                }
            }
            return null;
        }

        @Override
        public void bindView(RecyclerViewHolder viewHolder, final int pos) {
            final CashConfigDO.CashcardDO cashcardDO = getData().get(pos);
            View background = viewHolder.getView(R.id.rl_cash_card);
            // The listener captures pos at bind time. After notifyDataSetChanged every card is
            // bound again, so the captured positions stay current.
            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(pos);
                }
            });
            TextView cashView = (TextView) viewHolder.getView(R.id.tv_cash);
            TextView coinView = (TextView) viewHolder.getView(R.id.tv_gold_coin);
            cashView.setText(cashcardDO.getCash() + " 元");
            coinView.setText(cashcardDO.getGoldcoin() + " 金币");
            // The background reflects the flag, so the selection is shown only after a rebind such
            // as the one selectItem triggers.
            if (cashcardDO.isSelected) {
                background.setBackgroundResource(R.drawable.bg_cash_card_select);
            } else {
                background.setBackgroundResource(R.drawable.bg_cash_card);
            }
        }
    }
}
