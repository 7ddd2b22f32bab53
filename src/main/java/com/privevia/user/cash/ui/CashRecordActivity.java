/*
 * Shows the logged-in user's history of cash and top-up applications. onCreate builds a back
 * button and a vertical list, and then requests the records for the cached user id. The returned
 * list is handed straight to CashRecordAdapter, which maps each record's type and status to
 * labels.
 */
package com.privevia.user.cash.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privevia.assemble.base.BaseActivity;
import com.privevia.assemble.adapter.BaseRecyclerAdapter;
import com.privevia.assemble.adapter.RecyclerViewHolder;
import com.privevia.assemble.utils.ToastUtil;
import com.privevia.user.R;
import com.privevia.user.cash.api.CashApi;
import com.privevia.user.cash.api.domain.CashRecordDO;
import com.privevia.user.login.store.UserCache;
import com.privevia.user.login.api.domain.UserDO;

import java.util.List;

public class CashRecordActivity extends BaseActivity {
    private RecyclerView recordRecycler;
    private CashRecordAdapter recordAdapter;
    private UserDO user;
    public static void start(Context context) {
        context.startActivity(new Intent(context, CashRecordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_record);
        initViews();
        loadRecords();

    }

    /**
     * With no cached user, the method returns without a request or a message, and the list stays
     * empty.
     */
    private void loadRecords() {
    user=UserCache.getUser();
    if(user==null){
        return;
    }
        CashApi cashApi = new CashApi();
        cashApi.queryCashRecords(user.id,
                new CashApi.CashCallback<List<CashRecordDO>>() {
            // The list replaces the adapter data as received. A failure only shows the message and
            // leaves the screen open with the current rows.
            @Override
            public void onSuccess(List<CashRecordDO> list) {
                recordAdapter.setData(list);
            }

            @Override
            public void onFailure(String msg) {
                // Unlike CashActivity, a failure here does not close the screen.
                ToastUtil.show(msg);
            }
        });
    }

    private void initViews() {
        View backView=findViewById(R.id.iv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recordRecycler=(RecyclerView)findViewById(R.id.recyclerView_cashapply);
        recordAdapter=new CashRecordAdapter(this);
        recordRecycler.setAdapter(recordAdapter);
        // A vertical list with one row per record, in the order the server returned them.
        recordRecycler.setLayoutManager(new LinearLayoutManager(this));
    }


    public class CashRecordAdapter extends BaseRecyclerAdapter<CashRecordDO> {
        public CashRecordAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_cash_apply;
        }

        /**
         * A record with type "PHONE" is labelled as a top-up; every other type, including null, is
         * labelled as a cash-out. For both kinds, only status 1 shows the success text, and any
         * other value shows the in-progress text.
         */
        @Override
        public void bindView(RecyclerViewHolder viewHolder, final int pos) {
            CashRecordDO applyDO=getData().get(pos);
            TextView typeView=(TextView)viewHolder.getView(R.id.tv_type);
            TextView cashView=(TextView)viewHolder.getView(R.id.tv_cash);
            // Shows the cash value after a currency sign, with no formatting applied.
            cashView.setText("¥ "+applyDO.cash);
            TextView statusView=(TextView)viewHolder.getView(R.id.tv_status);
            if("PHONE".equals(applyDO.type)){
                typeView.setText("话费充值");
                statusView.setText(applyDO.status==1?"充值成功":"充值中");
            }else{
                typeView.setText("提现");
                statusView.setText(applyDO.status==1?"提现成功":"提现中");
            }

            TextView dateView=(TextView)viewHolder.getView(R.id.tv_date);
            // The application time is shown as the string received, without parsing or
            // reformatting.
            dateView.setText(applyDO.applytime);
        }
    }
}
