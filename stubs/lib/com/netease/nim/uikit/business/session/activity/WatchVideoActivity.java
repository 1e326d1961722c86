// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): plays the video of a video message (its local file, else its url).
package com.netease.nim.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.VideoView;

import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class WatchVideoActivity extends UI {
    private static final String EXTRA_MESSAGE = "message";

    public static void start(Context context, IMMessage message) {
        context.startActivity(new Intent(context, WatchVideoActivity.class).putExtra(EXTRA_MESSAGE, message));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView video = new VideoView(this);
        setContentView(video);
        IMMessage message = (IMMessage) getIntent().getSerializableExtra(EXTRA_MESSAGE);
        if (message.getAttachment() instanceof FileAttachment) {
            FileAttachment file = (FileAttachment) message.getAttachment();
            // This stub hands a remote url straight to VideoView, while the UIKit first downloads
            // a missing video file and shows its progress.
            video.setVideoPath(file.getPath() != null && new File(file.getPath()).isFile() ? file.getPath() : file.getUrl());
            video.start();
        }
    }
}
