/*
 * Lists the users who signed up with the current user's invite code. Like the cash record page, it
 * inflates its layout and adapter once per instance. On each onViewCreated it reads the cached
 * user. Only when that user has an invite-code model with a non-empty code does it query the
 * invited users by user id and code. Each row shows a nickname or phone number and the award
 * linked to that invited user.
 */
package com.privevia.user.invite.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privevia.assemble.adapter.BaseRecyclerAdapter;
import com.privevia.assemble.adapter.RecyclerViewHolder;
import com.privevia.user.R;
import com.privevia.user.invite.api.domain.InviteCodeDO;
import com.privevia.user.login.api.UserApi;
import com.privevia.user.login.api.domain.UserDO;
import com.privevia.user.login.store.UserCache;

import java.util.List;

public class MyInviteFragment extends Fragment {

    private RecyclerView recyclerView;
    private InvitedUserAdapter adapter;

    public MyInviteFragment() {
        // Required empty public constructor
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cached root keeps the adapter, so a recreated page view shows the previous list
        // until the next query answers.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.fragment_my_invite, container, false);
            initRecyclerView();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadInvitedUsers();
    }

    private void loadInvitedUsers() {
        UserDO user = UserCache.getUser();
        // Each of these three early returns leaves the list as it was and sends no request.
        if(user==null) return;
        InviteCodeDO inviteCodeDO = user.getInviteCodeModel();
        if(inviteCodeDO==null) return;
        if(TextUtils.isEmpty(inviteCodeDO.code)) return;
        String code = inviteCodeDO.code;
        // Errors are ignored; only a success replaces the adapter's data.
        new UserApi().queryMyInviteUser(String.valueOf(user.id), code, new UserApi.ApiCallback<List<UserDO>>() {
            @Override
            public void onSuccess(List<UserDO> result) {
                adapter.setData(result);
            }

            @Override
            public void onError(String msg) {

            }
        });


    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerView_myinviteuser);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new InvitedUserAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    public class InvitedUserAdapter extends BaseRecyclerAdapter<UserDO>{

        public InvitedUserAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_myinvite_user;
        }

        @Override
        public void bindView(RecyclerViewHolder holder, int position) {
            TextView tvNickName = holder.getView(R.id.tv_nickname);
            TextView tvAward = holder.getView(R.id.tv_add_award);

            UserDO userDO = getData().get(position);
            String nickName = userDO.nickname;
            // A null or empty nickname falls back to the invited user's phone number.
            tvNickName.setText(TextUtils.isEmpty(nickName)?userDO.phone:nickName);

            // The award line shows the invited user's usecodeaward when that user carries an
            // invite-code model, and is emptied otherwise, so a recycled row keeps no old amount.
            if(userDO.getInviteCodeModel()!=null){
                tvAward.setText("+ ¥ "+userDO.getInviteCodeModel().usecodeaward+" 元");
            }else {
                tvAward.setText("");
            }
        }
    }
}
