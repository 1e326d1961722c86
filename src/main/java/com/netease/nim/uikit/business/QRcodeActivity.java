/*
 * Shows a QR code for either a user or a group, built from the extras that start() puts into the
 * intent. onCreate reads isGroup before the layout is set, and initViews uses it to choose the
 * team or user prefix, the avatar source and the labels. The code string is the prefix followed by
 * the id, drawn as a square bitmap 248 dp on each side. saveImageToGallery takes a snapshot of the
 * shown ImageView and passes it to FileUtil.
 */
package com.netease.nim.uikit.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.qrcode.utils.CommonUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.file.FileUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.wellador.base.utils.DensityExtKt;

public class QRcodeActivity extends UI {

    private String account = "";

    private ImageView qrcode;
    private boolean isGroup;

    /**
     * PREFIX is not final, but the two prefixes below are built from it once, when the class
     * initializes, so a later change to PREFIX does not reach them.
     */
    public static String PREFIX = "MY://";

    public static String QR_PREFIX_USER = PREFIX + "GetUser?userId=";
    public static String QR_PREFIX_TEAM = PREFIX + "GetTeam?teamId=";

    public static void start(Context context, boolean isGroup,String userId,String userAvatar,String nickName) {
        Intent it = new Intent(context, QRcodeActivity.class);
        it.putExtra("isGroup",isGroup);
        it.putExtra("userId",userId);
        it.putExtra("userAvatar",userAvatar);
        it.putExtra("nickName",nickName);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).statusBarColor(R.color.normal_bg).init();
        isGroup = getIntent().getBooleanExtra("isGroup", false);

        setContentView(R.layout.activity_im_code_image);
        initViews();
    }

    private int sizePix;
    private void initViews() {
        findViewById(R.id.ll_title_back_layout).setOnClickListener(v -> finish());
        HeadImageView avatar_img = findViewById(R.id.avatar_img);
        TextView tvUserNo = findViewById(R.id.tvUserNo);
        TextView tvTip = findViewById(R.id.tv_tip);
        String userId = getIntent().getStringExtra("userId");
        String userAvatar = getIntent().getStringExtra("userAvatar");
        String nickName = getIntent().getStringExtra("nickName");
        // account holds the same id as userId; it is the key for loading the avatar and, for
        // users, for the UserService lookup.
        account = getIntent().getStringExtra("userId") ;
        qrcode = findViewById(R.id.qrcode);
        TextView tvUserName = findViewById(R.id.tvUserName);
        tvUserName.setText(nickName);
        // 248 dp is converted to pixels once and used as both the width and the height of the QR
        // bitmap.
        sizePix=DensityExtKt.dip2px(248);
        if (isGroup) {
            avatar_img.loadAvatar(account,userAvatar, R.drawable.nim_avatar_group);
            ((TextView) findViewById(R.id.tv_title_name)).setText("群二维码");
            String str = QR_PREFIX_TEAM + userId;
            Bitmap bitmap = CommonUtils.createQRCode(str,sizePix,sizePix);
            qrcode.setImageBitmap(bitmap);
            tvUserNo.setText("群号："+ userId);
            tvTip.setText("使用M音APP扫描二维码，加入群聊");
        } else {
            // In the user branch the avatar comes from the NIM UserService record for account, not
            // from the userAvatar extra.
            NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(account);
            avatar_img.loadAvatar(account, user.getAvatar());
            ((TextView) findViewById(R.id.tv_title_name)).setText("我的二维码");
            String str = QR_PREFIX_USER + userId;

            tvUserNo.setText("M音号："+ userId);
            tvTip.setText("使用M音APP扫描二维码，加我好友");
            Bitmap bitmap = CommonUtils.createQRCode(str,sizePix,sizePix);
            qrcode.setImageBitmap(bitmap);
        }
    }

    /**
     * The View parameter gives this method the signature that Android's android:onClick layout
     * attribute requires.
     */
    public void saveImageToGallery(View view) {
        Bitmap bitmap=getBitmap(qrcode);
        FileUtil.saveImageToGallery2(this,bitmap);
    }

    public void shareClick(View view) {

    }

    /**
     * The drawing cache is copied into a new bitmap before it is destroyed, so the returned bitmap
     * stays usable after the cache is released.
     */
    private Bitmap getBitmap(View v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap bmp = Bitmap.createBitmap(v.getDrawingCache());
        v.destroyDrawingCache();
        v.setDrawingCacheEnabled(false);
        return bmp;
    }

}
