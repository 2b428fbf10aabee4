/*
 * Once the shared static player is prepared, sets the owner's seek bar maximum to the track
 * duration in milliseconds and starts playback.
 */
package com.tallavia.musicdownloaderplayer;

import android.media.MediaPlayer;

public class MusicPreparedListener implements MediaPlayer.OnPreparedListener {
    final MusicFragment owner;

    public MusicPreparedListener(MusicFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
       owner.songSeekBar.setMax(MusicFragment.myMediaPlayer.getDuration());
       MusicFragment.myMediaPlayer.start();
    }
}
