/*
 * Copies the .mp3 files of the folder named by the music.dir property (the current folder by
 * default) into Downloads, then launches the app as its launcher would. Given a musicUrl property,
 * it first starts a VideoSite on the catalogue folder and passes musicUrl and musicTitle as
 * extras, so the app streams that video. It then prints each list row, the sheet's song name and
 * title, whether the download button shows, and the fragment's musicUrl when a player exists.
 */
package com.tallavia.musicdownloaderplayer;

import android.content.Intent;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import videosite.VideoSite;

/**
 * Starts the app in its host, Robolectric, and prints what its screen shows. The surefire run
 * skips it; see README for the command and its properties.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        File[] songs = new File(System.getProperty("music.dir", ".")).listFiles((dir, name) -> name.endsWith(".mp3"));
        for (File song : songs) {
            Files.copy(song.toPath(), new File(Device.downloads(), song.getName()).toPath());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (System.getProperty("musicUrl") != null) {
            new VideoSite(new File(System.getProperty("catalogue"))).start();
            intent.putExtra("musicUrl", System.getProperty("musicUrl"));
            intent.putExtra("musicTitle", System.getProperty("musicTitle"));
        }
        MusicFragment fragment = Device.launch(intent, 180_000);
        // Past the fragment's two-second wait before it streams.
        Device.idle(2500);

        for (String row : Device.rows(fragment)) {
            System.out.println("row: " + row);
        }
        System.out.println("sheet song name: " + fragment.bsSongName.getText());
        System.out.println("sheet title: " + fragment.musicPlayerTitleText.getText());
        System.out.println("download button: " + (fragment.btnDownload.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        System.out.println("player's data source: " + (MusicFragment.myMediaPlayer == null ? "none" : fragment.musicUrl));
    }
}
