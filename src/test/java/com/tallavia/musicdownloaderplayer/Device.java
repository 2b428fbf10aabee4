package com.tallavia.musicdownloaderplayer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.jsdev.tubemusicmp3downloader.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's part under Robolectric: storage granted, media that MediaPlayer can open, and the
 * app launched as its launcher starts it.
 */
final class Device {

    private static ActivityController<MainActivity> activity;

    static File downloads() {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        return downloads;
    }

    /**
     * Launches MainActivity with intent's extras, every medium lasting durationMs, and returns
     * the fragment it shows.
     */
    static MusicFragment launch(Intent intent, int durationMs) {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return fragment();
    }

    /** Recreates the launched activity, as turning the device does, and returns its new fragment. */
    static MusicFragment recreate() {
        activity.recreate();
        return fragment();
    }

    private static MusicFragment fragment() {
        idle(0);
        return (MusicFragment) activity.get().getSupportFragmentManager().getFragments().get(0);
    }

    /** Runs what the main looper has due in the next ms milliseconds. */
    static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The song names that the list's rows show, top to bottom. */
    static List<String> rows(MusicFragment fragment) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < fragment.songsListView.getChildCount(); i++) {
            rows.add(((TextView) fragment.songsListView.getChildAt(i).findViewById(R.id.songItemName)).getText().toString());
        }
        return rows;
    }
}
