// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): picks accounts among a team's members. Accounts that itemFilter
// filters are left out, those that itemDisableFilter filters are shown but cannot be picked. The
// picked accounts go back in RESULT_DATA.
package com.netease.nim.uikit.business.contact.selector.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.contact.core.item.ContactIdFilter;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.LocalCloud;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactSelectActivity extends UI {
    public static final String EXTRA_DATA = "EXTRA_DATA";
    public static final String RESULT_DATA = "RESULT_DATA";

    public enum ContactSelectType {
        TEAM_MANAGER, TEAM_TRANSFERT
    }

    public static class Option implements Serializable {
        public String title;
        public ContactSelectType type = ContactSelectType.TEAM_MANAGER;
        public String teamId;
        public boolean multi = true;
        public int maxSelectNum = Integer.MAX_VALUE;
        public ContactIdFilter itemFilter;
        public ContactIdFilter itemDisableFilter;
    }

    private final List<String> accounts = new ArrayList<>();

    public static void startActivityForResult(Context context, Option option, int requestCode) {
        Intent intent = new Intent(context, ContactSelectActivity.class).putExtra(EXTRA_DATA, option);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_list_screen);
        final Option option = (Option) getIntent().getSerializableExtra(EXTRA_DATA);
        ((TextView) findViewById(R.id.nim_title)).setText(option.title);
        List<String> names = new ArrayList<>();
        for (TeamMember member : LocalCloud.members(option.teamId)) {
            if (option.itemFilter == null || !option.itemFilter.filter(member.getAccount())) {
                accounts.add(member.getAccount());
                names.add(UserInfoHelper.getUserDisplayName(member.getAccount()));
            }
        }
        final ListView list = findViewById(R.id.nim_list);
        list.setChoiceMode(option.multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<String>(this, option.multi ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, names) {
            @Override
            public boolean isEnabled(int position) {
                return option.itemDisableFilter == null || !option.itemDisableFilter.filter(accounts.get(position));
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                view.setEnabled(isEnabled(position));
                return view;
            }
        });
        findViewById(R.id.nim_confirm).setOnClickListener(v -> {
            ArrayList<String> picked = new ArrayList<>();
            SparseBooleanArray checked = list.getCheckedItemPositions();
            for (int i = 0; i < accounts.size(); i++) {
                if (checked.get(i)) {
                    picked.add(accounts.get(i));
                }
            }
            if (picked.size() > option.maxSelectNum) {
                ToastHelper.showToast(this, getString(R.string.nim_select_max, option.maxSelectNum));
                return;
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(RESULT_DATA, picked));
            finish();
        });
    }
}
