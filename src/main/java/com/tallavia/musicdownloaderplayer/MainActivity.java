package com.tallavia.musicdownloaderplayer;

import android.os.Bundle;
import android.os.StrictMode;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher. Shows one MusicFragment, handing it the launching intent's extras: "musicUrl" and
 * "musicTitle" stream that video's audio, no extras shows the local list.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Name of the local song last tapped in the list.
     */
    public static String musicTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MusicFragment extracts the stream and the uploader on the main looper.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        if (savedInstanceState == null) {
            MusicFragment musicFragment = new MusicFragment();
            musicFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, musicFragment).commit();
        }
    }
}
