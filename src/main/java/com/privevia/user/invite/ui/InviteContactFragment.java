/*
 * Lets the user pick phone contacts and text them an invite message carrying their invite code.
 * onViewCreated asks for contacts permission and, once it is granted, loadContacts splits the
 * loader's mixed list into person rows for ContactAdapter and letter labels for the side index
 * bar. Dragging the bar scrolls the list to the first row with that letter. The select-all box and
 * the row checkboxes set each ContactItem's selected flag, which inviteSelected reads to send one
 * SMS to every checked phone, while each row's own button texts just that contact. initViews runs
 * from onCreateView, before loading, because loading writes into the adapter and bar it creates.
 */
package com.privevia.user.invite.ui;

import android.Manifest;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privevia.assemble.adapter.BaseRecyclerAdapter;
import com.privevia.assemble.adapter.RecyclerViewHolder;
import com.privevia.assemble.permission2.PermissionRequester.PermissionCallback;
import com.privevia.assemble.permission.PermissionHelper;
import com.privevia.assemble.utils.DisplayUtil;
import com.privevia.assemble.utils.DeviceUtil;
import com.privevia.assemble.utils.SmsUtil;
import com.privevia.assemble.utils.ToastUtil;
import com.privevia.assemble.views.contact.ContactEntry;
import com.privevia.assemble.views.contact.ContactIndex;
import com.privevia.assemble.views.contact.ContactLoader;
import com.privevia.assemble.views.contact.ContactPerson;
import com.privevia.assemble.views.contact.SlideBarIconFontView;
import com.privevia.user.R;
import com.privevia.user.invite.InviteActivity;
import com.privevia.user.login.store.UserCache;

import java.util.ArrayList;
import java.util.List;

public class InviteContactFragment extends Fragment {


    /**
     * Kept across onCreateView calls so the layout is inflated and initViews wires the listeners
     * only once per fragment instance.
     */
    private View rootView;
    private RecyclerView recyclerView;
    private ContactAdapter contactAdapter;
    private Button inviteButton;
    private CheckBox selectAllBox;
    private SlideBarIconFontView slideBar;
    private TextView letterHint;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_to_invite, container, false);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Contacts are read only in the grant callback; on denial the list and index bar stay
        // empty and a toast asks for the contacts permission.
        PermissionHelper.requestPermissions(getContext(), new PermissionCallback() {
            @Override
            public void onGranted() {
                loadContacts();
            }

            @Override
            public void onDenied() {
                ToastUtil.show("请打开通讯录权限");
            }
        }, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);


    }

    private void loadContacts() {
        // The loader returns index and person entries in one list, which is walked twice, here for
        // persons and in loadIndexes for letters, so both views come from the same data.
        List<ContactEntry> contacts = ContactLoader.loadContacts(getContext());

        List<ContactItem> contactItems = new ArrayList<>();
        for (ContactEntry item : contacts) {
            // 类型 2：联系人条目
            if (item.getType() == 2) {
                ContactPerson person = (ContactPerson) item;
                // Copies id, name, letter and phone into a selectable item whose flag starts
                // false, so nothing is checked after a load.
                ContactItem contactItem = new ContactItem();
                contactItem.setContactId(person.getContactId());
                contactItem.setDisplayName(person.getDisplayName());
                contactItem.setLetter(person.getLetter());
                contactItem.setPhone(person.getPhone());
                contactItems.add(contactItem);
            }
        }
        // Replaces the adapter data; indexOfLetter and the selection methods all read this list.
        contactAdapter.setData(contactItems);


        loadIndexes(contacts);
    }

    private void loadIndexes(List<ContactEntry> contacts) {

        List<SlideBarIconFontView.IndexLabel> indexItems = new ArrayList<>();
        for (ContactEntry item : contacts) {
            // 类型 1：字母索引条目
            if (item.getType() == 1) {
                ContactIndex index = (ContactIndex) item;
                SlideBarIconFontView.IndexLabel indexItem = new SlideBarIconFontView.IndexLabel();
                indexItem.setText(index.getLetter());
                // Each label gets a 14dp text size converted to pixels for the screen density.
                indexItem.setTextSize(DisplayUtil.dp2px(14));
                indexItems.add(indexItem);
            }
        }

        slideBar.setIndexs(indexItems);

    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recyclerView_contact);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        contactAdapter = new ContactAdapter(getContext());
        recyclerView.setAdapter(contactAdapter);

        letterHint = rootView.findViewById(R.id.tv_contact_letter_hint);

        slideBar = rootView.findViewById(R.id.slide_bar);
        slideBar.setFlipListener(new SlideBarIconFontView.FlipListener() {
            @Override
            public void onFlip(int index, String letter, Typeface typeface, float lastY) {
                letterHint.setVisibility(View.VISIBLE);
                letterHint.setText(letter);

                // First row whose letter matches: rows lettered A, A, B and a flip to B give
                // position 2. -1 means no row has that letter, so the list stays where it is.
                int position = contactAdapter.indexOfLetter(letter);
                // Offset 0 puts the matched row at the top edge rather than just somewhere on
                // screen.
                if (position != -1)
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            }

            @Override
            public void onFlipEnd() {
                letterHint.setVisibility(View.GONE);
            }
        });

        inviteButton = rootView.findViewById(R.id.btn_toinvite);
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteSelected();
            }
        });
        selectAllBox = rootView.findViewById(R.id.cb_selectall);
        selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling the box rewrites every item's flag and redraws, overriding any single
                // choices made before.
                if (isChecked) {
                    contactAdapter.selectAll();
                } else {
                    contactAdapter.deselectAll();
                }
            }
        });
    }

    /**
     * Gathers the phones of checked items in list order and sends them one SMS with the shared
     * text; with nothing checked it only shows a toast.
     */
    private void inviteSelected() {
        List<ContactItem> checkedContacts = contactAdapter.getSelectedItems();
        if (checkedContacts == null || checkedContacts.size() == 0) {
            ToastUtil.show("请选择联系人");
            return;
        }
        List<String> phones = new ArrayList<>();
        for (ContactItem item : checkedContacts) {
            phones.add(item.getPhone());
        }
        // The text embeds the app name, InviteActivity.shareUrl and the code from the cached
        // user's invite code model, so a user must be cached before this runs.
        String code = UserCache.getUser().getInviteCodeModel().code;
        String shareText = "欢迎下载 【" + DeviceUtil.getAppName(getContext()) + "】" +
                "（也可在应用商店搜索），下载地址： " + InviteActivity.shareUrl + " ,安装之后记得填写邀请码 " + code + " 即可获得100元话费";
        SmsUtil.sendSms(getContext(), phones, shareText);
    }

    public class ContactAdapter extends BaseRecyclerAdapter<ContactItem> {

        public ContactAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_toinvite_user;
        }


        /**
         * Linear scan that returns the first matching position; an item with an empty letter never
         * matches, so an empty letter argument always returns -1.
         */
        public int indexOfLetter(String letter) {
            List<ContactItem> contactItems = getData();
            for (int i = 0; i < contactItems.size(); i++) {
                ContactItem item = contactItems.get(i);
                String indexLetter = item.getLetter();
                if (!TextUtils.isEmpty(indexLetter) && TextUtils.equals(indexLetter, letter)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Builds a new list on each call, in adapter order; when nothing is checked it is empty,
         * not null.
         */
        public List<ContactItem> getSelectedItems() {
            List<ContactItem> selected = new ArrayList<>();
            for (ContactItem item : getData()) {
                if (item.getSelected()) {
                    selected.add(item);
                }
            }
            return selected;
        }

        public void deselectAll() {
            for (ContactItem item : getData()) {
                item.setSelected(false);
            }
            // Flags live on the items, not the views, so a full redraw is needed for bound
            // checkboxes to show the change.
            notifyDataSetChanged();
        }

        public void selectAll() {
            for (ContactItem item : getData()) {
                item.setSelected(true);
            }
            notifyDataSetChanged();
        }

        @Override
        public void bindView(RecyclerViewHolder holder, int i) {
            final ContactItem item = getData().get(i);

            ImageButton button = (ImageButton) holder.getView(R.id.btn_toinvite);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Texts only this row's contact, whatever the state of its checkbox.
                    shareInvite(item.getPhone());
                }
            });

            View layoutContact = holder.getView(R.id.rl_contact);

            TextView name = (TextView) holder.getView(R.id.tv_name);
            name.setText(item.getDisplayName());

            TextView phone = (TextView) holder.getView(R.id.tv_phone);
            phone.setText(item.getPhone());

            final CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_select);
            // The listener is replaced before setChecked, because a recycled holder still carries
            // the previous row's listener, which would otherwise write this row's state into that
            // other item.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    item.setSelected(isChecked);
                }
            });
            // Restores the box from the item, since row views are reused for other items.
            checkBox.setChecked(item.selected);

            layoutContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // performClick toggles the box and fires its listener, so a tap anywhere on
                    // the row updates item.selected the same way.
                    checkBox.performClick();
                }
            });

        }
    }


    /**
     * Adds a selection flag to ContactPerson; as an inner class, each item holds a reference to
     * the fragment.
     */
    public class ContactItem extends ContactPerson {

        private boolean selected;

        public boolean getSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Same message as inviteSelected, sent to a single number.
     */
    private void shareInvite(String phone) {
        String code = UserCache.getUser().getInviteCodeModel().code;
        String shareText = "欢迎下载 【" + DeviceUtil.getAppName(getContext()) + "】" +
                "（也可在应用商店搜索），下载地址： " + InviteActivity.shareUrl + " ,安装之后记得填写邀请码 " + code + " 即可获得100元话费";
        SmsUtil.sendSms(getContext(), phone, shareText);
    }
}
