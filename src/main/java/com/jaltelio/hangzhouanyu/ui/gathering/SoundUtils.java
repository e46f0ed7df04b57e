/*
 * Calls go getInstance, init, enablePlay(true), then success. success does nothing while playing
 * is off, which is the default, and it needs init to have created the ToneGenerator; later init
 * calls reuse it. The context argument is not used.
 */
package com.jaltelio.hangzhouanyu.ui.gathering;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * 扫码提示音（单例），用 ToneGenerator 发出短促的“嘀”声，不用声音资源。
 */
public class SoundUtils {

    private static SoundUtils instance;
    private ToneGenerator toneGenerator;
    private boolean enablePlay = false;

    private SoundUtils() {
    }

    public static synchronized SoundUtils getInstance() {
        if (instance == null) {
            instance = new SoundUtils();
        }
        return instance;
    }

    public void init(Context context) {
        if (toneGenerator == null) {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
        }
    }

    public void enablePlay(boolean enable) {
        this.enablePlay = enable;
    }

    public void success() {
        if (enablePlay) {
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
    }
}
