// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): the base of a message row. The row (nim_message_item) holds the
// content layout of getContentResId(): on the left with leftBackground() for received messages, on
// the right with rightBackground() for sent ones, centred without background for middle items.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {
    protected Context context;
    protected View view;
    protected IMMessage message;
    private FrameLayout contentContainer;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected int leftBackground() {
        return R.drawable.nim_message_bubble_left;
    }

    protected int rightBackground() {
        return R.drawable.nim_message_bubble_right;
    }

    protected boolean isMiddleItem() {
        return false;
    }

    protected void onItemClick() {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    /** True unless the logged-in account sent the message. */
    protected boolean isReceivedMessage() {
        return message.getFromAccount() == null || !message.getFromAccount().equals(NimUIKit.getAccount());
    }

    /** Inflates the row and its content (called by the adapter once per row view). */
    public final View createView(ViewGroup parent) {
        context = parent.getContext();
        view = LayoutInflater.from(context).inflate(R.layout.nim_message_item, parent, false);
        contentContainer = view.findViewById(R.id.nim_message_content);
        LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        inflateContentView();
        contentContainer.setOnClickListener(v -> onItemClick());
        return view;
    }

    /** Shows a message in the row (called by the adapter on every bind). */
    public final void bind(IMMessage msg) {
        message = msg;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
        if (isMiddleItem()) {
            params.gravity = Gravity.CENTER_HORIZONTAL;
            contentContainer.setBackground(null);
        } else {
            boolean received = isReceivedMessage();
            params.gravity = received ? Gravity.START : Gravity.END;
            contentContainer.setBackgroundResource(received ? leftBackground() : rightBackground());
        }
        contentContainer.setLayoutParams(params);
        bindContentView();
    }
}
