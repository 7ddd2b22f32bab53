/*
 * Lists cash withdrawal records in a vertical RecyclerView. The layout and adapter are built once
 * per fragment instance, and later onCreateView calls return the cached root view. Every
 * onViewCreated then queries all records again through CashApi and hands the list to the adapter.
 * Each row shows the amount, the masked phone number and the application time.
 */
package com.privevia.user.invite.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privevia.assemble.adapter.BaseRecyclerAdapter;
import com.privevia.assemble.adapter.RecyclerViewHolder;
import com.privevia.user.R;
import com.privevia.user.cash.api.CashApi;
import com.privevia.user.cash.api.domain.CashRecordDO;

import java.util.List;

public class CashRecordFragment extends Fragment {

    private RecyclerView recyclerView;
    private CashRecordAdapter adapter;

    public CashRecordFragment() {
        // Required empty public constructor
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reusing rootView keeps the adapter and its data when the pager recreates this page's
        // view, so the old rows stay visible until the new query returns.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.fragment_cash_record, container, false);
            initRecyclerView();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time the view is created, so every return to the page queries again; a failure
        // leaves the current rows in place.
        loadCashRecords();
    }

    private void loadCashRecords() {
        new CashApi().queryAllCashRecords(new CashApi.CashCallback<List<CashRecordDO>>() {
            @Override
            public void onSuccess(List<CashRecordDO> result) {
                adapter.setData(result);
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerview_cashapply);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CashRecordAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    public class CashRecordAdapter extends BaseRecyclerAdapter<CashRecordDO>{

        public CashRecordAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_invite_cash_apply_layout;
        }

        @Override
        public void bindView(RecyclerViewHolder holder, int position) {
            CashRecordDO cashRecordDO = getData().get(position);
            TextView tvCashText = holder.getView(R.id.tv_cash_text);
            // Example: a cash value of 10 gives "提现了 ¥10 元话费".
            tvCashText.setText("提现了 ¥"+cashRecordDO.cash+" 元话费");
            TextView tvPhone = holder.getView(R.id.tv_phone);
            tvPhone.setText(maskPhone(cashRecordDO.phone));
            TextView tvTime = holder.getView(R.id.tv_time);
            tvTime.setText(cashRecordDO.applytime);
        }

        /**
         * Masks each run of 3, 4 and 4 digits, keeping the outer groups: "13812345678" becomes
         * "138****5678", while "12345" has no match and is shown unchanged. A null phone throws
         * inside replaceAll; the exception is caught and an empty string is returned.
         */
        String maskPhone(String phone){
            try{
                String phonePattern = "(\\d{3})\\d{4}(\\d{4})";
                return phone.replaceAll(phonePattern,"$1****$2");
            }catch (Exception e){
                e.printStackTrace();
                return "";
            }
        }
    }
}
