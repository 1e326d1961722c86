// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): plays the audio of audio messages, one at a time.
package com.netease.nim.uikit.business.session.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.IOException;

public class MessageAudioControl {
    /** The app passes none (null). */
    public interface AudioControlListener {
    }

    private static MessageAudioControl instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;

    private MessageAudioControl() {
    }

    /**
     * The context is ignored in this stub; the UIKit keeps it to build its audio player.
     */
    public static synchronized MessageAudioControl getInstance(Context context) {
        if (instance == null) {
            instance = new MessageAudioControl();
        }
        return instance;
    }

    /** Stops what is playing and plays the message's audio after delayMillis. */
    public void startPlayAudioDelay(long delayMillis, final IMMessage message, final AudioControlListener listener) {
        // The listener is ignored here, unlike the UIKit, which reports to it when playback is
        // ready, how far it has got and when it ends.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> play(message), delayMillis);
    }

    private void play(IMMessage message) {
        stop();
        if (!(message.getAttachment() instanceof FileAttachment)) {
            return;
        }
        FileAttachment file = (FileAttachment) message.getAttachment();
        player = new MediaPlayer();
        try {
            player.setDataSource(file.getPath() != null ? file.getPath() : file.getUrl());
            player.setOnCompletionListener(mp -> stop());
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            stop();
        }
    }

    private void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
