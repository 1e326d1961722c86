// Stand-in for the NetEase IM demo app (com.netease.nim.demo): edits one profile value (key 1 name, 4 phone, 6 signature). Save
// returns the value in "value" and the key in "EXTRA_KEY"; with forResult the caller gets them with
// request code 1000.
package com.netease.nim.demo.contact.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.activity.UI;

public class UserProfileEditItemActivity extends UI {
    public static final int REQUEST_CODE = 1000;
    public static final String EXTRA_KEY = "EXTRA_KEY";
    public static final String EXTRA_VALUE = "value";

    public static void startActivity(Context context, int key, String value, boolean forResult) {
        Intent intent = new Intent(context, UserProfileEditItemActivity.class)
                .putExtra(EXTRA_KEY, key).putExtra(EXTRA_VALUE, value);
        if (forResult && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_edit_item);
        final int key = getIntent().getIntExtra(EXTRA_KEY, 1);
        ((TextView) findViewById(R.id.nim_title)).setText(key == 4 ? "手机号" : key == 6 ? "个性签名" : "昵称");
        final EditText edit = findViewById(R.id.nim_edit);
        edit.setText(getIntent().getStringExtra(EXTRA_VALUE));
        if (key == 4) {
            edit.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        findViewById(R.id.nim_confirm).setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent()
                    .putExtra(EXTRA_VALUE, edit.getText().toString()).putExtra(EXTRA_KEY, key));
            finish();
        });
    }
}
