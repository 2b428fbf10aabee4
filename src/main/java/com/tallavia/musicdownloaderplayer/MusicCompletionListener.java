/*
 * Advances playback to the next file in the owner's local song list when a track ends, wrapping to
 * index 0 after the last, and shows that file's name without ".mp3".
 */
package com.tallavia.musicdownloaderplayer;

import android.media.MediaPlayer;

public class MusicCompletionListener implements MediaPlayer.OnCompletionListener {
    final MusicFragment owner;

    public MusicCompletionListener(MusicFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
       MusicFragment.postion = (MusicFragment.postion + 1) % owner.mySongsList.size();
       owner.nextPlay(MusicFragment.postion);
       owner.sName = owner.mySongsList.get(MusicFragment.postion).getName().replace(".mp3", "");
       owner.bsSongName.setText(owner.sName);
    }
}
