/*
 * Shows a centered red-packet dialog with the sender's avatar, name and message, all taken from a
 * RedDialogBean. onCreate inflates the layout, binds the views, fills in the text and then wires
 * the clicks. The open button forwards to the OnClickRedListener, and the close button dismisses
 * the dialog. The avatar is loaded through NIMUserUtils, so it may appear only after the dialog is
 * already visible.
 */
package com.netease.nim.uikit.other;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.uinfo.IUserInfo;
import com.netease.nim.uikit.business.uinfo.NIMUserUtils;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.model.RedDialogBean;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class RedDialog extends Dialog {

    private HeadImageView mAvatarIv;
    private RelativeLayout mRedRl;
    private TextView mNameTv;
    private TextView mContentTv;
    private ImageView mOpenIv;
    private ImageView mCloseIv;


    private Context mContext;
    private RedDialogBean mRedDialogBean;
    private OnClickRedListener mOnClickRedListener;

    public interface OnClickRedListener {
        void clickRed();
    }


    public RedDialog(@NonNull Context context, RedDialogBean redDialogBean, OnClickRedListener onClickRedListener) {
        super(context, R.style.redDialog);
        mContext = context;
        mRedDialogBean = redDialogBean;
        mOnClickRedListener = onClickRedListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_red_packet);
        // Views must be bound first, because initData and initEvent dereference the fields that
        // initView assigns.
        initView();
        initData();
        initEvent();

        // Runs after setContentView so the window exists, then centers the dialog on screen.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
    }

    private void initView() {
        mAvatarIv = findViewById(R.id.iv_avatar);
        mRedRl = findViewById(R.id.rl_red);
        mNameTv = findViewById(R.id.tv_name);
        mContentTv = findViewById(R.id.tv_msg);
        mOpenIv = findViewById(R.id.iv_open);
        mCloseIv = findViewById(R.id.iv_close);

        // A cached profile sets the avatar right away, and a fetched one sets it later; on error
        // the avatar view is left as the layout defines it.
        NIMUserUtils.getUserInfo(mRedDialogBean.getUserId(),new IUserInfo(){

            @Override
            public void getUserInfo(NimUserInfo userInfo) {
                mAvatarIv.loadAvatar(userInfo.getAvatar());
            }

            @Override
            public void error() {

            }
        });
    }

    private void initData() {
        String name = mRedDialogBean.getUserName();
        // Names longer than 10 characters are cut to their first 10 plus "...", so a 12-character
        // name shows 10 characters and three dots; getUserName must not return null.
        if (name.length() > 10) {
            name = name.substring(0, 10);
            name = name + "...";
        }
        mNameTv.setText(mContext.getString(R.string.red_someone, name));
        mContentTv.setText(mRedDialogBean.getWords());
    }

    private void initEvent() {
        // The open click only notifies the listener and does not dismiss the dialog, so closing it
        // after opening is left to the listener.
        mOpenIv.setOnClickListener(v -> {
            if (mOnClickRedListener != null) {
                mOnClickRedListener.clickRed();
            }
        });
        mCloseIv.setOnClickListener(v -> {
            dismiss();
        });
    }
}
