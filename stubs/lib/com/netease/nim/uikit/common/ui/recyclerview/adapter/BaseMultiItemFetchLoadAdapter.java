// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): the message list adapter. Each message is shown by the view holder
// registered (NimUIKit.registerMsgItemViewHolder) for its attachment's class; other messages show
// their text.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * This stub only lays out rows, while the UIKit adapter also fetches older and loads newer
 * messages at the ends of the list.
 */
public class BaseMultiItemFetchLoadAdapter extends RecyclerView.Adapter<BaseMultiItemFetchLoadAdapter.Holder> {
    private final List<IMMessage> messages;
    private final List<Class<? extends MsgViewHolderBase>> viewTypes = new ArrayList<>();

    public BaseMultiItemFetchLoadAdapter(List<IMMessage> messages) {
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        IMMessage message = messages.get(position);
        Class<? extends MsgViewHolderBase> type = message.getAttachment() == null ? null
                : NimUIKit.getMsgViewHolder(message.getAttachment().getClass());
        if (type == null) {
            type = TextHolder.class;
        }
        if (!viewTypes.contains(type)) {
            viewTypes.add(type);
        }
        return viewTypes.indexOf(type);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            Constructor<? extends MsgViewHolderBase> constructor =
                    viewTypes.get(viewType).getDeclaredConstructor(BaseMultiItemFetchLoadAdapter.class);
            constructor.setAccessible(true);
            MsgViewHolderBase msgHolder = constructor.newInstance(this);
            return new Holder(msgHolder.createView(parent), msgHolder);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.msgHolder.bind(messages.get(position));
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final MsgViewHolderBase msgHolder;

        Holder(View itemView, MsgViewHolderBase msgHolder) {
            super(itemView);
            this.msgHolder = msgHolder;
        }
    }

    static class TextHolder extends MsgViewHolderBase {
        private TextView text;

        TextHolder(BaseMultiItemFetchLoadAdapter adapter) {
            super(adapter);
        }

        @Override
        protected int getContentResId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void inflateContentView() {
            text = findViewById(android.R.id.text1);
        }

        @Override
        protected void bindContentView() {
            text.setText(message.getContent());
        }
    }
}
