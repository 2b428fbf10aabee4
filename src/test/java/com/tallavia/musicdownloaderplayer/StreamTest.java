/*
 * Exercises streaming a single video. setUp writes five catalogue folders, each holding a
 * video.properties with a title, an author and an optional owner plus named media files, and
 * serves them from a local VideoSite. The stream helper launches the app with musicUrl and
 * musicTitle extras for one of them. Tests then read the fragment's chosen URL, its sheet and
 * download button, the save popup and DownloadManager requests, the completion broadcast and the
 * uploader lookup. The static player is cleared before each test and the site is stopped after it.
 */
package com.tallavia.musicdownloaderplayer;

import static com.tallavia.musicdownloaderplayer.Device.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupMenu;

import com.jsdev.tubemusicmp3downloader.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.schabi.newpipe.extractor.exceptions.ParsingException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import videosite.VideoSite;

@RunWith(RobolectricTestRunner.class)
public class StreamTest {

    @Rule
    public TemporaryFolder catalogue = new TemporaryFolder();

    private VideoSite site;
    /**
     * The application context, used for intents, broadcasts and the DownloadManager service.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws IOException {
        MusicFragment.myMediaPlayer = null;
        // song has a webm before two m4a files, tips has the owner Tips Official, webm has no m4a
        // at all, author has an author but no owner, and nobody has an empty author and no owner.
        video("song", "Song: A.B | \"x\"", "Artist", "Artist", "a.webm", "b.m4a", "c.m4a");
        video("tips", "Tip", "Tips", "Tips Official", "a.m4a");
        video("webm", "Only Webm", "Artist", "Artist", "a.webm");
        video("author", "Author Only", "Someone", null, "a.m4a");
        video("nobody", "Nobody", "", null, "a.m4a");
        site = new VideoSite(catalogue.getRoot());
        site.start();
    }

    @After
    public void tearDown() {
        site.stop();
    }

    private void video(String id, String title, String author, String owner, String... files) throws IOException {
        File folder = catalogue.newFolder(id);
        Properties video = new Properties();
        video.setProperty("title", title);
        video.setProperty("author", author);
        if (owner != null) {
            video.setProperty("owner", owner);
        }
        try (Writer writer = new FileWriter(new File(folder, "video.properties"), StandardCharsets.UTF_8)) {
            video.store(writer, null);
        }
        for (String file : files) {
            // Each media file's bytes are just its own name.
            Files.write(new File(folder, file).toPath(), file.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The watch URL takes the catalogue folder's name as its video id.
     */
    private static String watchUrl(String id) {
        return "https://www.youtube.com/watch?v=" + id;
    }

    /** Launches the app on the video, each medium a second long, past the fragment's wait. */
    private MusicFragment stream(String id, String title) {
        MusicFragment fragment = Device.launch(new Intent(app, MainActivity.class)
                .putExtra("musicUrl", watchUrl(id)).putExtra("musicTitle", title), 1000);
        idle(2000);
        return fragment;
    }

    /**
     * Opens the download popup and picks saveMusic through the popup's listener directly.
     */
    private static void save(MusicFragment fragment) {
        fragment.btnDownload.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.saveMusic));
        idle(0);
    }

    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void streamsTheFirstM4aFormatInTheExpandedSheet() {
        MusicFragment fragment = stream("song", "Song: A.B | \"x\"");
        // b.m4a wins over a.webm and c.m4a because the first m4a file is the one chosen; it is
        // served under the address in the youtube.base.url property.
        String url = System.getProperty("youtube.base.url") + "/audio/song/b.m4a";
        assertEquals(url, fragment.musicUrl);
        assertEquals(DataSource.toDataSource(url), shadowOf(MusicFragment.myMediaPlayer).getDataSource());
        assertEquals("Song: A.B | \"x\"", fragment.bsSongName.getText().toString());
        assertEquals("Now Playing", fragment.musicPlayerTitleText.getText().toString());
        assertEquals(View.VISIBLE, fragment.btnDownload.getVisibility());
    }

    @Test
    public void aVideoWithNoM4aFormatGivesNoUrlAndNothingToSave() {
        MusicFragment fragment = stream("webm", "Only Webm");
        assertNull(fragment.musicUrl);
        assertEquals(View.GONE, fragment.btnDownload.getVisibility());
    }

    @Test
    public void aFailedExtractionIsToldAndPlaysNothing() {
        // gone has no catalogue folder, so extraction fails: a toast shows, no player is made and
        // the progress bar is hidden.
        MusicFragment fragment = stream("gone", "Gone");
        assertEquals("Music Not Available", ShadowToast.getTextOfLatestToast());
        assertNull(MusicFragment.myMediaPlayer);
        assertEquals(View.GONE, fragment.urlProgressBar.getVisibility());
    }

    @Test
    public void saveEnqueuesTheStreamIntoDownloadsAndItsCompletionIsToasted() {
        MusicFragment fragment = stream("song", "Song: A.B | \"x\"");
        save(fragment);
        assertEquals("Save Started... Check Notification Bar Thank You", ShadowToast.getTextOfLatestToast());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads().getRequest(fragment.downloadID));
        assertEquals(Uri.parse(fragment.musicUrl), request.getUri());
        // The expected name drops the title's colon, dot, bar and quotes, leaving two spaces where
        // " | " stood, then adds .mp3.
        assertEquals(new File(Device.downloads(), "Song AB  x.mp3").getPath(), request.getDestination().getPath());

        ShadowToast.reset();
        // A completion for a different download id must show nothing; only the enqueued id gives
        // the toast.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, fragment.downloadID + 1));
        idle(0);
        assertEquals(0, ShadowToast.shownToastCount());
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, fragment.downloadID));
        idle(0);
        assertEquals("Save Completed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSaveCompletedAfterTheDeviceTurnsReachesNoOldScreen() {
        MusicFragment fragment = stream("song", "Song: A.B | \"x\"");
        save(fragment);
        Device.recreate();
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, fragment.downloadID));
        // There is no assertion: the test passes when delivering the completion broadcast after
        // recreation throws nothing.
        idle(0);
    }

    @Test
    public void saveIsRefusedForTipsOfficial() {
        // The uploader Tips Official blocks saving with a dialog, and no request reaches
        // DownloadManager.
        save(stream("tips", "Tip"));
        assertEquals("Support Only No Copyright Music/Sound", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, downloads().getRequestCount());
    }

    @Test
    public void uploaderIsTheOwnerElseTheAuthorElseAnError() throws Exception {
        // With no extras only the local list loads. GetUploaderName is then called directly for
        // each video, and an empty author with no owner gives ParsingException.
        MusicFragment fragment = Device.launch(new Intent(app, MainActivity.class), 1000);
        assertEquals("Tips Official", fragment.GetUploaderName(watchUrl("tips")));
        assertEquals("Someone", fragment.GetUploaderName(watchUrl("author")));
        assertThrows(ParsingException.class, () -> fragment.GetUploaderName(watchUrl("nobody")));
    }

    @Test
    public void aStreamEndingWithNoLocalSongJustStops() {
        stream("song", "Song: A.B | \"x\"");
        // Each medium lasts one second, so two more seconds run past the stream's end. The player
        // is then expected to have stopped rather than moved on.
        idle(2000);
        assertFalse(MusicFragment.myMediaPlayer.isPlaying());
    }
}
