/*
 * Pairs a song title with its path; the getters return those two fields under song-named accessor
 * names.
 */
package com.tallavia.musicdownloaderplayer.Model;

public class MusicList {
    public String musicTitle;
    public String musicPath;

    public MusicList(String musicTitle, String musicPath) {
        this.musicTitle = musicTitle;
        this.musicPath = musicPath;
    }

    public String getSong_name() {
        return musicTitle;
    }

    public String getSong_path() {
        return musicPath;
    }
}
