// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): shows the picture of an image message (its local file, else its url).
package com.netease.nim.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class WatchMessagePictureActivity extends UI {
    private static final String EXTRA_MESSAGE = "message";

    public static void start(Context context, IMMessage message) {
        context.startActivity(new Intent(context, WatchMessagePictureActivity.class).putExtra(EXTRA_MESSAGE, message));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        setContentView(image);
        IMMessage message = (IMMessage) getIntent().getSerializableExtra(EXTRA_MESSAGE);
        if (message.getAttachment() instanceof FileAttachment) {
            FileAttachment file = (FileAttachment) message.getAttachment();
            // Here a remote url goes straight to setImageURI, while the UIKit first downloads a
            // missing image file and then shows it.
            image.setImageURI(file.getPath() != null && new File(file.getPath()).isFile()
                    ? Uri.fromFile(new File(file.getPath())) : Uri.parse(String.valueOf(file.getUrl())));
        }
    }
}
