// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): a plain alert dialog: optional title, message and one or two
// buttons whose listeners are called on click.
package com.netease.nim.uikit.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.netease.nim.uikit.R;

public class EasyAlertDialog extends Dialog {
    private CharSequence title;
    private CharSequence message;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public EasyAlertDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nim_easy_alert_dialog);
        show(R.id.nim_dialog_title, title);
        show(R.id.nim_dialog_message, message);
        bind(R.id.nim_dialog_positive, positiveText, positiveListener);
        bind(R.id.nim_dialog_negative, negativeText, negativeListener);
    }

    /**
     * Unlike Android's Dialog.setTitle, this override only stores the text and never sets the
     * window title; onCreate later puts it into the layout's own title view.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void addPositiveButton(CharSequence text, View.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
    }

    public void addNegativeButton(CharSequence text, View.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
    }

    private void show(int id, CharSequence text) {
        TextView view = findViewById(id);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void bind(int id, CharSequence text, View.OnClickListener listener) {
        Button button = findViewById(id);
        show(id, text);
        button.setOnClickListener(listener);
    }
}
