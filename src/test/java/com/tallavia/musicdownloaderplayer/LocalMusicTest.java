/*
 * Drives the local-song screen under Robolectric. Each test seeds the public Downloads folder,
 * launches the app with no extras so it shows the local list, and then works it through row taps,
 * popup choices, the sheet's buttons and the seek bar. Helpers reach rows by adapter position and
 * advance the main looper after each action, so posted work runs. Assertions read the static
 * MusicFragment fields, so setUp clears the player first.
 */
package com.tallavia.musicdownloaderplayer;

import static com.tallavia.musicdownloaderplayer.Device.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jsdev.tubemusicmp3downloader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalMusicTest {

    /**
     * Every medium reports this length in milliseconds, so seeks up to 3,725,000 stay inside it
     * and a song ends only when a test seeks near its end.
     */
    private static final int DURATION = 4_000_000;

    private File downloads;
    private MusicFragment fragment;

    @Before
    public void setUp() throws IOException {
        // The player is static and outlives a test's fragment; clearing it keeps one test's
        // playback out of the next.
        MusicFragment.myMediaPlayer = null;
        downloads = Device.downloads();
        // Gamma sits one folder down, Secret sits in a dot folder and notes.txt is not an .mp3.
        // The expected three names therefore check depth, hidden folders and the extension filter
        // together.
        for (String path : new String[]{"Alpha.mp3", "Beta.mp3", "Albums/Gamma.mp3", ".hidden/Secret.mp3", "notes.txt"}) {
            File file = new File(downloads, path);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[]{1, 2, 3});
        }
        fragment = Device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), DURATION);
    }

    /**
     * Sorted because the assertions compare names, not the order in which the fragment shows them.
     */
    private List<String> rows() {
        List<String> rows = Device.rows(fragment);
        Collections.sort(rows);
        return rows;
    }

    private String name(int position) {
        return fragment.musicListItem.get(position).getSong_name();
    }

    private void play(int position) {
        fragment.songsListView.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(0);
    }

    /**
     * Clicks the row's options button, then calls the popup's listener with the chosen item
     * directly, as a tap on the menu would.
     */
    private void option(int position, int itemId) {
        fragment.songsListView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.songItemOptions).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle(0);
    }

    /**
     * The buttons' icons are their backgrounds, so this returns the drawable resource that the
     * background was created from.
     */
    private static int icon(View button) {
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    private void rename(int position, String text) {
        option(position, R.id.renameSong);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    @Test
    public void listsTheMp3FilesOfDownloadsAndItsVisibleFolders() {
        assertEquals(List.of("Alpha", "Beta", "Gamma"), rows());
    }

    @Test
    public void tappingARowPlaysItInTheSheet() {
        play(1);
        assertEquals(DataSource.toDataSource("file:///" + fragment.musicListItem.get(1).getSong_path()),
                shadowOf(MusicFragment.myMediaPlayer).getDataSource());
        assertTrue(MusicFragment.myMediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, fragment.linearLayoutBSheet.getVisibility());
        assertEquals(name(1), fragment.bsSongName.getText().toString());
        // The loop shows the position of its last 50 ms tick.
        idle(1100);
        assertEquals("0:01", fragment.songDuration.getText().toString());
    }

    @Test
    public void playButtonsToggleThePlayerAndTheirIcons() {
        play(0);
        fragment.musicPlayButton.performClick();
        assertFalse(MusicFragment.myMediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_bs, icon(fragment.musicPlayButton));
        assertEquals(R.drawable.ic_play, icon(fragment.bsPausePlayBtn));
        fragment.bsPausePlayBtn.performClick();
        assertTrue(MusicFragment.myMediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause, icon(fragment.bsPausePlayBtn));
    }

    @Test
    public void nextAndPreviousWrapRoundTheList() {
        // Starting on the last of three rows, next wraps to 0 and previous from 0 wraps back to 2.
        play(2);
        fragment.btnNext.performClick();
        assertEquals(0, MusicFragment.postion);
        assertEquals(DataSource.toDataSource(fragment.mySongsList.get(0).toString()),
                shadowOf(MusicFragment.myMediaPlayer).getDataSource());
        assertEquals(name(0), fragment.bsSongName.getText().toString());
        fragment.btnPrevious.performClick();
        assertEquals(2, MusicFragment.postion);
        assertEquals(name(2), fragment.bsSongName.getText().toString());
    }

    @Test
    public void completionPlaysTheNextSong() {
        play(2);
        // Seeking 100 ms before the end and idling a second runs past it. The completion handler
        // then moves from the last row to the first and keeps playing.
        MusicFragment.myMediaPlayer.seekTo(DURATION - 100);
        idle(1000);
        assertEquals(0, MusicFragment.postion);
        assertEquals(name(0), fragment.bsSongName.getText().toString());
        assertTrue(MusicFragment.myMediaPlayer.isPlaying());
    }

    @Test
    public void releasingTheSeekBarSeeksToItsMillisecond() {
        play(0);
        // 3,725,000 ms is 3,725 s, or 1 h 2 min 5 s, which the label shows as 1:02:05 once a tick
        // has run.
        fragment.songSeekBar.setProgress(3_725_000);
        shadowOf(fragment.songSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(fragment.songSeekBar);
        idle(0);
        assertEquals(3_725_000, MusicFragment.myMediaPlayer.getCurrentPosition());
        idle(100);
        assertEquals("1:02:05", fragment.songDuration.getText().toString());
    }

    @Test
    public void renameRenamesTheFileUnlessTheNameIsBlank() {
        File song = new File(fragment.musicListItem.get(0).getSong_path());
        // Whitespace alone is refused with a toast and leaves the file in place. The second name
        // is trimmed before .mp3 is appended.
        rename(0, "   ");
        assertEquals("Write Something", ShadowToast.getTextOfLatestToast());
        assertTrue(song.exists());

        rename(0, "  New Name ");
        assertFalse(song.exists());
        assertTrue(new File(song.getParentFile(), "New Name.mp3").exists());
        assertTrue(rows().contains("New Name"));
        assertEquals(3, rows().size());
    }

    @Test
    public void removeDeletesTheFileAndStopsItWhenItPlays() {
        // Removing a row other than the playing one deletes its file but leaves playback running.
        // Removing the playing row then releases the player and hides the sheet.
        play(0);
        File other = new File(fragment.musicListItem.get(1).getSong_path());
        option(1, R.id.removeSong);
        assertFalse(other.exists());
        assertEquals(2, rows().size());
        assertEquals("Music Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(MusicFragment.myMediaPlayer.isPlaying());

        option(0, R.id.removeSong);
        assertNull(MusicFragment.myMediaPlayer);
        assertEquals(View.GONE, fragment.linearLayoutBSheet.getVisibility());
        assertEquals(1, rows().size());
        // This runs a second of looper work after the stop, so an exception from that work fails
        // the test.
        idle(1000);
    }

    @Test
    public void removingThePlayingSongAfterTheDeviceTurnsStopsEveryTimeLoop() {
        play(0);
        // Recreation gives a new fragment while the static player carries on; removing the row
        // there and idling must still leave the field null.
        fragment = Device.recreate();
        option(0, R.id.removeSong);
        idle(1000);
        assertNull(MusicFragment.myMediaPlayer);
    }

    @Test
    public void pullingTheListDownRebuildsItAndStopsTheSpinner() throws Exception {
        Files.write(new File(downloads, "Delta.mp3").toPath(), new byte[]{1});
        fragment.swipeRefreshLayout.setRefreshing(true);
        // SwipeRefreshLayout keeps its refresh listener in the private mListener field, so the
        // test reads it by reflection and calls it as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(fragment.swipeRefreshLayout)).onRefresh();
        idle(0);
        // Delta was written after launch, so its row proves the folder was read again.
        assertEquals(List.of("Alpha", "Beta", "Delta", "Gamma"), rows());
        assertFalse(fragment.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void toggleAndSheetFollowEachOther() {
        play(0);
        // Each idle lets the sheet's state change settle before it is read. The last step checks
        // the link the other way, from sheet to toggle.
        fragment.tbUpDown.setChecked(true);
        idle(1000);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, fragment.bottomSheetBehavior.getState());
        fragment.tbUpDown.setChecked(false);
        idle(1000);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, fragment.bottomSheetBehavior.getState());

        fragment.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        idle(1000);
        assertTrue(fragment.tbUpDown.isChecked());
    }
}
