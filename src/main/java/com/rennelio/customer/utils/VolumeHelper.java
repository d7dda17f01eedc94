package com.rennelio.customer.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Turns the media volume (payment announcements) all the way up, the first time only.
 */
public class VolumeHelper {

    public static void maxVolumeOnce(Context context) {
        if (SpUtils.getBoolean(context, "volume_maxed", false)) {
            return;
        }
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        SpUtils.putBoolean(context, "volume_maxed", true);
    }
}
