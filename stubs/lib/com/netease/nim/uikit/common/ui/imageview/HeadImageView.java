// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): an avatar view. It shows the default avatar, then the image at the
// url: a local path or file/content uri at once, an http(s) url once it has been downloaded.
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

public class HeadImageView extends ImageView {
    private String url;

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAvatar(String url) {
        loadAvatar(null, url, R.drawable.nim_avatar_default);
    }

    public void loadAvatar(String account, String url) {
        loadAvatar(account, url, R.drawable.nim_avatar_default);
    }

    public void loadAvatar(String account, String url, int defResId) {
        this.url = url;
        setImageResource(defResId);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = url.startsWith("/") ? Uri.fromFile(new File(url)) : Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            download(url);
        } else if ("content".equals(scheme) || "android.resource".equals(scheme)
                || "file".equals(scheme) && new File(uri.getPath()).isFile()) {
            setImageURI(uri);
        }
    }

    /** The avatar of the account's user info. */
    public void loadBuddyAvatar(String account) {
        UserInfo info = NimUIKit.getUserInfoProvider().getUserInfo(account);
        loadAvatar(account, info == null ? null : info.getAvatar());
    }

    private void download(final String target) {
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(target).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
                // the default avatar stays
            }
            final Bitmap result = bitmap;
            post(() -> {
                if (result != null && target.equals(url)) {
                    setImageBitmap(result);
                }
            });
        }).start();
    }
}
