package com.evlerio.yxb;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The media player as on a phone: one that was given no sound plays nothing when started, where
 * Robolectric's fails (CodeScanActivity's beep player is given none).
 */
@Implements(MediaPlayer.class)
public class ShadowPhoneMediaPlayer extends ShadowMediaPlayer {

    @Implementation
    @Override
    protected void start() {
        if (getDataSource() != null) {
            super.start();
        }
    }
}
