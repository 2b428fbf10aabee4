/*
 * Lists every .mp3 under the public Downloads directory, including non-hidden subfolders, and
 * plays them through one static MediaPlayer that the completion and prepared listener classes also
 * reach. When opened with arguments holding a video URL, it waits two seconds, resolves the first
 * M4A audio stream with the NewPipe extractor, streams it, and offers a save menu that hands that
 * URL to DownloadManager. The static index postion points into mySongsList and is moved by row
 * taps, next, previous and track completion, so the list must be built before those run.
 * updateSeekBar reposts itself through mHandler until onDestroyView or a deletion removes the
 * runnable.
 */
package com.tallavia.musicdownloaderplayer;

import static org.schabi.newpipe.extractor.services.youtube.YoutubeParsingHelper.getTextFromObject;
import static org.schabi.newpipe.extractor.utils.Utils.isNullOrEmpty;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tallavia.musicdownloaderplayer.Adapters.SongListAdapter;
import com.tallavia.musicdownloaderplayer.Model.MusicList;
import com.tallavia.musicdownloaderplayer.utils.DownloaderImpl;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.jsdev.tubemusicmp3downloader.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.DialogOnAnyDeniedMultiplePermissionsListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.ServiceList;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeStreamExtractor;
import org.schabi.newpipe.extractor.stream.AudioStream;

public class MusicFragment extends Fragment {

    public TextView musicPlayerTitleText,bsSongName;

    public ImageButton musicPlayButton,bsPausePlayBtn,btnPrevious,btnNext,btnDownload;

    public RecyclerView songsListView;

    public String musicUrl,sName;

    /**
     * Title of the current track, static so it survives view recreation. A stream sets it from the
     * "musicTitle" argument, next and previous set the file name with ".mp3", and nextPlay sets it
     * without the extension.
     */
    public static String mediaPlayerMusicTitle;

    public RelativeLayout linearLayoutBSheet,urlProgressBar;
    public BottomSheetBehavior bottomSheetBehavior;
    public ToggleButton tbUpDown;

    public InterstitialAd interstitialAd;


    public TextView songDuration;
    public SeekBar songSeekBar;

    /**
     * Files found by findSongs on the last displaySongList call, or null until storage permission
     * is granted and the list is first built. postion indexes this list, and musicListItem is
     * filled from it in the same order.
     */
    public ArrayList<File> mySongsList;

    public SongListAdapter songListAdapter;
    /**
     * Rows shown by the adapter: each pairs a file name without ".mp3" with its absolute path.
     * displaySongList clears and refills it.
     */
    public List<MusicList> musicListItem = new ArrayList<>();
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment; the seek bar loop runs there.
     */
    public Handler mHandler = new Handler();

    /**
     * The single player for both streams and local files, static so it outlives this view. Each
     * track switch stops, resets and releases the old player before making a new one; deleting the
     * playing file sets it to null.
     */
    public static MediaPlayer myMediaPlayer;

    public SwipeRefreshLayout swipeRefreshLayout;

    MainActivity mainActivityObj = new MainActivity();

    /**
     * Id returned by the last DownloadManager enqueue; onDownloadComplete compares each completion
     * broadcast against it. It stays 0 until a save starts.
     */
    public long downloadID;

    public final String TAG = MusicFragment.class.getSimpleName();
    /**
     * Index into mySongsList of the local track last started. Static, so MusicCompletionListener
     * and later instances of this fragment share it.
     */
    public static int postion;

    /**
     * Inflates the view, starts loading an interstitial ad, wires the bottom sheet, seek bar and
     * optional stream playback, then asks for storage permissions. The song list is built only
     * after both permissions are granted.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music, container, false);

        createInterstitial();

         // Non-null only when the fragment is opened for a stream; it then carries "musicUrl" and
         // "musicTitle".
         Bundle musicData = getArguments();

        TextView musicTitleText = view.findViewById(R.id.musicTitle);
        TextView musicOwnerText = view.findViewById(R.id.musicOwner);
        MaterialButton downloadButton = view.findViewById(R.id.btDownload);
        ContentLoadingProgressBar progressBar = view.findViewById(R.id.progressBar);
        RelativeLayout progressBarLayout= view.findViewById(R.id.progressBarLayout);
        ProgressBar progressBarDownloading = view.findViewById(R.id.progressBarDownloading);
        TextView progressDialogDownloadText = view.findViewById(R.id.downloadProgressText);
        TextView progressDialogMusicTitle = view.findViewById(R.id.progressDialogMusicTitle);
        MaterialButton progressCancelBtn = view.findViewById(R.id.progressCancelBtn);

        songsListView = view.findViewById(R.id.songRecyclerView);
        musicPlayerTitleText = view.findViewById(R.id.playerMusicTitle);
        musicPlayButton = view.findViewById(R.id.playerPlayBtn);
        songSeekBar = view.findViewById(R.id.seekbar);
        songDuration = view.findViewById(R.id.songDuration);
        RelativeLayout songListLayout = view.findViewById(R.id.songListLayout);
        ImageView playerImage = view.findViewById(R.id.playerImage);
        btnDownload = view.findViewById(R.id.downloadBtn);
        swipeRefreshLayout = view.findViewById(R.id.refreshMusicList);
        // Same view as progressBarLayout; shown while a stream URL is being resolved and prepared,
        // hidden on failure or once the prepared listener runs.
        urlProgressBar = view.findViewById(R.id.progressBarLayout);
        // Pull-to-refresh rescans the Downloads tree synchronously in displaySongList, so the
        // spinner can be cleared right after the call returns.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                displaySongList();
                swipeRefreshLayout.setRefreshing(false);
            }
        });


        linearLayoutBSheet = view.findViewById(R.id.bottomSheet);
        // from() throws IllegalArgumentException unless the sheet view sits in a CoordinatorLayout
        // with a BottomSheetBehavior in its layout params, so the layout has to provide one.
        bottomSheetBehavior = BottomSheetBehavior.from(linearLayoutBSheet);

        tbUpDown = view.findViewById(R.id.toggleButton);
        bsSongName = view.findViewById(R.id.songName);
        bsPausePlayBtn = view.findViewById(R.id.bsPausePlayBtn);
        btnPrevious  = view.findViewById(R.id.previousSong);
        btnNext  = view.findViewById(R.id.nextSong);

        // Receives every DownloadManager completion in the system. onDownloadComplete keeps only
        // the one whose id matches downloadID. onDestroyView unregisters it.
        getActivity().registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // Stream mode: the spinner shows at once, and the extraction and playback below run 2000
        // ms later.
        if (musicData != null){
                urlProgressBar.setVisibility(View.VISIBLE);

            // The Runnable runs on the looper of the thread that called onCreateView, after the
            // 2000 ms delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Becomes the first M4A stream URL, or null when none exists. The
                        // download button shows only for a URL.
                        musicUrl = testGetAudioStreams(musicData.getString("musicUrl"));
                        mediaPlayerMusicTitle = musicData.getString("musicTitle");
                        if (musicUrl != null) btnDownload.setVisibility(View.VISIBLE);
                    } catch (ExtractionException e) {
                        e.printStackTrace();
                        Log.d("urlExtractionException",e.getMessage());
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d("urlIOException",e.getMessage());
                    }
                    // With no URL, from a failed extraction or no M4A stream, nothing is played.
                    if (musicUrl == null) {
                        urlProgressBar.setVisibility(View.GONE);
                        Toast.makeText(getContext(), "Music Not Available", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Only the saveMusic item acts; the menu handler returns false for every item.
                    btnDownload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PopupMenu popupMenu = new PopupMenu(getContext(),btnDownload);
                            popupMenu.inflate(R.menu.save_menu);
                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem menuItem) {
                                    if (menuItem.getItemId()==R.id.saveMusic){

                                        try {

                                            // GetUploaderName fetches the page a second time. When
                                            // the uploader name fully matches the fixed name (the
                                            // pattern has no regex metacharacters, so this is an
                                            // exact comparison), a message dialog replaces the
                                            // download.
                                            if(GetUploaderName(musicData.getString("musicUrl")).matches("Tips Official")){
                                                showDialog("Support Only No Copyright Music/Sound");
                                            }
                                            else {
                                            // The download source is the resolved audio stream
                                            // URL, not the page URL from the arguments.
                                            Uri MusicUri = Uri.parse(musicUrl);
                                            DownloadManager.Request requestMusic = new DownloadManager.Request(MusicUri);
                                            DownloadManager downloadManagerMusic = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                                            // Saves into the public Downloads directory over Wi-Fi
                                            // or mobile data, but not while roaming. The file name
                                            // drops ':', '|', '.', '"' and '/'. For example, "Song: A.B
                                            // | x" becomes "Song AB  x.mp3". The description keeps
                                            // '"' and '/'.
                                            downloadID = downloadManagerMusic.enqueue(requestMusic.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                                                    .setAllowedOverRoaming(false)
                                                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                                                    .setTitle("Music Downloading...")
                                                    .setDescription(mediaPlayerMusicTitle.replace(":", "").replace("|", "").replace(".","") + ".mp3")
                                                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, mediaPlayerMusicTitle.replace(":", "").replace("|", "").replace(".","").replace("\"","").replace("/","") + ".mp3"));

                                            Toast.makeText(getContext(), "Save Started... Check Notification Bar Thank You", Toast.LENGTH_LONG).show();
                                            }

                                        } catch (ExtractionException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                        // The ad can show after any saveMusic choice, the blocked
                                        // case included, but only when it is loaded and not
                                        // invalidated; dismissal starts a new load through
                                        // createInterstitial.
                                        if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                                            interstitialAd.show();
                                        }
                                    }
                                    return false;
                                }
                            });
                            popupMenu.show();
                        }
                    });

                    // The UI switches to the playing state before preparation: the sheet is shown
                    // and expanded, the toggle checked, and the mini play button hidden.
                    bsSongName.setText(musicData.getString("musicTitle"));
                    musicPlayerTitleText.setText("Now Playing");
                    musicPlayerTitleText.setSelected(true);
                    linearLayoutBSheet.setVisibility(View.VISIBLE);
                    musicPlayButton.setVisibility(View.GONE);
                    tbUpDown.setChecked(true);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                    // Only one player exists at a time, so the previous one is stopped, reset and
                    // released before a new one replaces it.
                    if (myMediaPlayer != null) {
                        myMediaPlayer.stop();
                        myMediaPlayer.reset();
                        myMediaPlayer.release();
                    }

                    myMediaPlayer = new MediaPlayer();

                    try {
                        myMediaPlayer.setDataSource(musicUrl);
                        // prepare() blocks until the stream is ready; an IOException is only
                        // printed, which leaves the new player unprepared.
                        myMediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    musicPlayButton.setBackgroundResource(R.drawable.ic_pause_bs);
                    bsPausePlayBtn.setBackgroundResource(R.drawable.ic_pause);
                    // Sets the seek bar maximum to the duration in milliseconds, starts playback
                    // and hides the spinner.
                    myMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            songSeekBar.setMax(myMediaPlayer.getDuration());
                            myMediaPlayer.start();
                            urlProgressBar.setVisibility(View.GONE);
                        }
                    });
                    // Starts the progress loop; updateSeekBar needs a non-null player, which holds
                    // here because one was just created.
                    updateSeekBar();

                    myMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // Completion moves on to the next local file, wrapping: with size 5,
                            // index 4 becomes 0. With no local file listed, playback just ends.
                            if (mySongsList == null || mySongsList.isEmpty()) return;
                            postion = ((postion + 1) % mySongsList.size());
                            nextPlay(postion);
                            sName = mySongsList.get(postion).getName().replace(".mp3", "");
                            bsSongName.setText(sName);
                        }
                    });
                }
            },2000);
        }

        // Keeps toggle and sheet in step: checked expands and unchecked collapses. The callback
        // below sets the toggle back from the sheet's own state changes.
        tbUpDown.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                else bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });



        BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                // Dragging counts as open. Settling, hidden and half-expanded states leave the
                // toggle as it is.
                switch (newState){

                    case BottomSheetBehavior.STATE_DRAGGING: {
                        tbUpDown.setChecked(true);
                        break;
                    }
                    case BottomSheetBehavior.STATE_COLLAPSED: {
                        tbUpDown.setChecked(false);
                        break;
                    }
                    case BottomSheetBehavior.STATE_EXPANDED: {
                        tbUpDown.setChecked(true);
                        break;
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View view, float slideOffset) {

            }
        };

        bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);

        linearLayoutBSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (myMediaPlayer != null) {
                        int mcurrentPosition = myMediaPlayer.getCurrentPosition() / 1000;
                        songSeekBar.setProgress(mcurrentPosition);
                }
                mHandler.postDelayed(this, 1000); // This will call it every 1 Sec
            }
        });


        // Progress is in milliseconds, since updateSeekBar sets it from getCurrentPosition and the
        // maximum comes from getDuration. The player seeks only when the finger lifts, and this
        // needs a non-null player.
        songSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                myMediaPlayer.seekTo(seekBar.getProgress());
            }
        });


        // Shows a dialog with this title and message when any requested permission is denied; its
        // button uses the platform OK string.
        MultiplePermissionsListener dialogMultiplePermissionsListener =
                DialogOnAnyDeniedMultiplePermissionsListener.Builder
                        .withContext(getContext())
                        .withTitle("Permission Required!")
                        .withMessage("Read/Write Permission Required to download mp3 files on storage.\nPlease restart app to allow Permission Thank you!  ")
                        .withButtonText(android.R.string.ok)
                        .build();

        // Asks for storage read and write. When a rationale is due, the request simply continues.
        // The song list is built only when all permissions are granted, so until then mySongsList
        // stays null.
        Dexter.withActivity(getActivity())
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
                        token.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        dialogMultiplePermissionsListener.onPermissionsChecked(multiplePermissionsReport);
                        if (multiplePermissionsReport.areAllPermissionsGranted()){
                                displaySongList();
                        }
                    }
                }).check();

        return view;
    }



    /**
     * Rebuilds musicListItem from the Downloads tree, installs a fresh adapter with delete, rename
     * and tap callbacks, then rebinds the play, pause, next and previous buttons. It is called on
     * permission grant, on pull-to-refresh and after a rename.
     */
    public void displaySongList(){

       // With a live player, for example after the view is recreated, the sheet shows again with
       // the last stored title.
       if(myMediaPlayer != null){
           linearLayoutBSheet.setVisibility(View.VISIBLE);
           musicPlayerTitleText.setText(mediaPlayerMusicTitle);
           musicPlayerTitleText.setSelected(true);
           bsSongName.setText(mediaPlayerMusicTitle);
           musicPlayerTitleText.setSelected(true);
       }

        String mPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        File directory = new File(mPath);
        // mkdir creates only the last path level when it is missing, and its result is not
        // checked.
        if (!directory.exists()){
            directory.mkdir();
        }
        musicListItem.clear();
        mySongsList = findSongs(directory);
        // Row i describes file i. For example, a file ".../Download/a/Song.mp3" becomes the name
        // "Song" with its absolute path. replace removes every ".mp3" in the name, not only the
        // last one.
        for (int i =0; i<mySongsList.size(); i++){
            musicListItem.add(new MusicList(mySongsList.get(i).getName().replace(".mp3",""),mySongsList.get(i).getAbsolutePath()));
        }
        songListAdapter = new SongListAdapter(musicListItem,getContext());
        songsListView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,false));

        songsListView.setAdapter(songListAdapter);
        songListAdapter.notifyDataSetChanged();

        // Rows are deleted by adapter position. When a player exists and the row's path equals the
        // file at postion, playback is torn down, the progress loop removed and the sheet hidden
        // before the file is deleted.
        songListAdapter.songRemove = new SongListAdapter.OnSongItemOptionRemove() {
            @Override
            public void onSongItemOptionRemove(int position) {
                File fileRemove = new File(musicListItem.get(position).getSong_path());
                if (myMediaPlayer != null && musicListItem.get(position).getSong_path().equals(mySongsList.get(postion).getAbsolutePath())){
                    myMediaPlayer.stop();
                    myMediaPlayer.reset();
                    myMediaPlayer.release();
                    myMediaPlayer = null;
                    mHandler.removeCallbacks(runnable);
                    linearLayoutBSheet.setVisibility(View.GONE);
                }

                // The row leaves the adapter only when delete succeeds and the file is gone;
                // otherwise nothing changes and no toast appears.
                if (fileRemove.delete() && !fileRemove.exists()){
                    musicListItem.remove(position);
                    songListAdapter.notifyItemRemoved(position);
                    Toast.makeText(getContext(),"Music Deleted",Toast.LENGTH_LONG).show();
                }
            }
        };


        songListAdapter.songRename = new SongListAdapter.OnSongItemClickRename() {
            @Override
            public void onSongItemClickRename(final int position) {

                final String songNameForRename = musicListItem.get(position).getSong_name();
                final String songPathForRename = musicListItem.get(position).getSong_path();

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogSearch);
                final EditText editText = new EditText(getContext());
                builder.setTitle("Rename").setMessage("Enter New Name");

                editText.setText(songNameForRename);
                builder.setView(editText);
                // Back or an outside tap cannot close the dialog; only Rename or Cancel do.
                builder.setCancelable(false);

                // The listener gets the song's folder and the name with ".mp3" added back,
                // since the list entries show names without it.
                builder.setPositiveButton("Rename", new RenameClickListener(MusicFragment.this,editText,new File(songPathForRename).getParent(),songNameForRename+".mp3"));
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        };





        songListAdapter.songItemClick = new SongListAdapter.OnSongItemClick() {
            @Override
            public void onSongItemClick(int position) {

                String songPath = musicListItem.get(position).getSong_path();

                if(myMediaPlayer != null){
                    myMediaPlayer.stop();
                    myMediaPlayer.reset();
                    myMediaPlayer.release();
                    myMediaPlayer = null;
                }

                myMediaPlayer = new MediaPlayer();
                 postion = position;
                String fileName = "file:///"+songPath;
                try {
                    myMediaPlayer.setDataSource(fileName);
                    myMediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                MainActivity.musicTitle = musicListItem.get(position).getSong_name();
                bsSongName.setText(musicListItem.get(position).getSong_name());
                linearLayoutBSheet.setVisibility(View.VISIBLE);
                musicPlayButton.setBackgroundResource(R.drawable.ic_pause_bs);
                bsPausePlayBtn.setBackgroundResource(R.drawable.ic_pause);
                myMediaPlayer.start();

                myMediaPlayer.setOnPreparedListener(new MusicPreparedListener(MusicFragment.this));
                updateSeekBar();
                // From here on, each completion advances through MusicCompletionListener, which
                // wraps postion at the end of the list.
                myMediaPlayer.setOnCompletionListener(new MusicCompletionListener(MusicFragment.this));

            }
        };


        // Both play buttons toggle the same player, and each assumes a player exists. The mini
        // button updates both icons, while the sheet button below updates only its own.
        musicPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myMediaPlayer.isPlaying()) {
                    musicPlayButton.setBackgroundResource(R.drawable.ic_play_bs);
                    bsPausePlayBtn.setBackgroundResource(R.drawable.ic_play);
                    myMediaPlayer.pause();
                } else {
                    musicPlayButton.setBackgroundResource(R.drawable.ic_pause_bs);
                    bsPausePlayBtn.setBackgroundResource(R.drawable.ic_pause);
                    myMediaPlayer.start();
                    songSeekBar.setMax(myMediaPlayer.getDuration());
                }

            }
        });

        bsPausePlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myMediaPlayer.isPlaying()){
                    bsPausePlayBtn.setBackgroundResource(R.drawable.ic_play);
                    myMediaPlayer.pause();
                }else {
                    bsPausePlayBtn.setBackgroundResource(R.drawable.ic_pause);
                    myMediaPlayer.start();
                    songSeekBar.setMax(myMediaPlayer.getDuration());
                }               }
        });

        // Next releases the current player, advances postion with wrap-around, prepares that file
        // by path and plays it once prepared. Completion then keeps advancing the same way.
        // mySongsList must be built and non-empty.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                myMediaPlayer.stop();
                myMediaPlayer.reset();
                myMediaPlayer.release();
                // With 4 files, index 3 becomes 0 and index 1 becomes 2.
                postion = ((postion + 1) % mySongsList.size());
                myMediaPlayer = new MediaPlayer();
                try {
                    myMediaPlayer.setDataSource(mySongsList.get(postion).toString());
                    myMediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                sName = mySongsList.get(postion).getName().replace(".mp3", "");
                bsSongName.setText(sName);
                bsPausePlayBtn.setBackgroundResource(R.drawable.ic_pause);
                // Stored with its ".mp3" extension here, unlike nextPlay, which strips it.
                mediaPlayerMusicTitle = mySongsList.get(postion).getName();
                myMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        songSeekBar.setMax(myMediaPlayer.getDuration());
                        myMediaPlayer.start();
                    }
                });
                updateSeekBar();
                myMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        postion = ((postion + 1) % mySongsList.size());
                        nextPlay(postion);
                        sName = mySongsList.get(postion).getName().replace(".mp3","");
                        bsSongName.setText(sName);
                    }
                });

            }
        });


        // Previous works like next but steps postion backward, wrapping from the first file to the
        // last.
        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myMediaPlayer.stop();
                myMediaPlayer.reset();
                myMediaPlayer.release();
                // With 4 files, 0 becomes 3 and 2 becomes 1.
                postion = ((postion - 1) < 0 ? (mySongsList.size() -1) : (postion - 1));
                myMediaPlayer = new MediaPlayer();
                try {
                    myMediaPlayer.setDataSource(mySongsList.get(postion).toString());
                    myMediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                sName = mySongsList.get(postion).getName().replace(".mp3", "");
                bsSongName.setText(sName);
                myMediaPlayer.start();
                mediaPlayerMusicTitle = mySongsList.get(postion).getName();
                bsPausePlayBtn.setBackgroundResource(R.drawable.ic_pause);
                myMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        songSeekBar.setMax(myMediaPlayer.getDuration());
                        myMediaPlayer.start();
                    }
                });
                updateSeekBar();
                myMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        postion = ((postion + 1) % mySongsList.size());
                        nextPlay(postion);
                        sName = mySongsList.get(postion).getName().replace(".mp3","");
                        bsSongName.setText(sName);
                    }
                });
            }
        });

    }





    /**
     * Depth-first walk: each non-hidden subfolder is searched recursively and its matches are
     * appended in place. Any other entry, hidden folders included, is kept only when its name ends
     * with ".mp3"; the check is case-sensitive, so ".MP3" is skipped. The order follows listFiles,
     * which does not promise any sorting.
     */
    public ArrayList<File> findSongs(File root){
        ArrayList<File> al = new ArrayList<>();
        File[] files = root.listFiles();
        al.clear();
        for (File singleFile : files){
            if (singleFile.isDirectory() && !singleFile.isHidden()){
                al.addAll(findSongs(singleFile));
            }else {
                if (singleFile.getName().endsWith(".mp3")){
                    al.add(singleFile);
                }
            }
        }
        return al;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (myMediaPlayer != null){
            songSeekBar.setMax(myMediaPlayer.getDuration());
            updateSeekBar();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(onDownloadComplete);
        mHandler.removeCallbacks(runnable);
    }

    /**
     * Shows a one-button message dialog that back or an outside tap can also dismiss.
     */
    public void showDialog(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(message);
        builder.setCancelable(true);

        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Initializes NewPipe with the app's downloader, fetches the YouTube page for url and returns
     * the URL of the first audio stream in M4A format, in the extractor's order. When no such
     * stream exists, it logs the stream list and returns null. Failures in fetching or extraction
     * reach the caller as ExtractionException or IOException.
     */
    public String testGetAudioStreams(String url) throws ExtractionException, IOException {
        NewPipe.init(DownloaderImpl.getInstance());
        YoutubeStreamExtractor extractor = (YoutubeStreamExtractor) ServiceList.YouTube
                .getStreamExtractor(ServiceList.YouTube.getStreamLHFactory().fromUrl(url));
        extractor.fetchPage();
        AudioStream audioStream = null;
        for(AudioStream as : extractor.getAudioStreams()){
            if(as.mediaFormat == MediaFormat.M4A){
                audioStream = as;
                break;
            }
        }
        if(audioStream != null)
            return audioStream.url;
        Log.d("url",""+extractor.getAudioStreams());
        return null;
    }

    /**
     * Fetches the page again and reads the uploader name first from the secondary info renderer's
     * owner title, then from the player response's videoDetails author. It throws ParsingException
     * when both are null or empty.
     */
    public String GetUploaderName(String url) throws ExtractionException, IOException {
        NewPipe.init(DownloaderImpl.getInstance());
        YoutubeStreamExtractor extractor = (YoutubeStreamExtractor) ServiceList.YouTube
                .getStreamExtractor(ServiceList.YouTube.getStreamLHFactory().fromUrl(url));
        extractor.fetchPage();
        if (!extractor.pageFetched) {
            throw new IllegalStateException(
                    "Page is not fetched. Make sure you call fetchPage()");
        }

        String uploaderName = null;
        // A ParsingException from the first source is swallowed so that the fallback below still
        // runs.
        try {
            uploaderName = getTextFromObject(
                    extractor.getVideoSecondaryInfoRenderer().getObject("owner")
                            .getObject("videoOwnerRenderer").getObject("title"));
        } catch (ParsingException ignored) {
        }

        if (isNullOrEmpty(uploaderName)) {
            uploaderName = extractor.playerResponse.getObject("videoDetails").getString("author", null);
            if (isNullOrEmpty(uploaderName)) {
                throw new ParsingException("Could not get uploader name");
            }
        }
        return uploaderName;
    }


    /**
     * Creates a new interstitial with the placement id from resources and starts loading it with
     * every cache flag; load errors are only logged. Dismissal calls this again, so a fresh ad is
     * already loading for the next save.
     */
    public void createInterstitial(){
        interstitialAd = new InterstitialAd(getContext(), getResources().getString(R.string.fb_interstitial_prop));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                createInterstitial();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
               Log.e(TAG,"Fb failed :: "+adError.toString());
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        InterstitialAd.InterstitialLoadAdConfig interstitialLoadAdConfig = interstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .withCacheFlags(CacheFlag.ALL)
                .build();

        interstitialAd.loadAd(interstitialLoadAdConfig);
    }
    /**
     * Schedules itself every 50 ms through runnable, so one call keeps the loop running. Needs a
     * non-null player. Example: 3,725,000 ms gives hours 1, remainder 125,000, minutes 2, seconds
     * 5, shown as "1:02:05". 65,000 ms shows as "1:05".
     */
    public final void updateSeekBar() {
        // Progress is in milliseconds, matching the maximum set from getDuration.
        songSeekBar.setProgress(myMediaPlayer.getCurrentPosition());
        // Elapsed time as [h:]m:ss
        long currentPosition = myMediaPlayer.getCurrentPosition();
        int hours = (int) (currentPosition / 3600000);
        long remainder = currentPosition % 3600000;
        int minutes = (int) remainder / 60000;
        int seconds = (int) (remainder % 60000 / 1000);
        songDuration.setText((hours > 0 ? hours + (minutes < 10 ? ":0" : ":") : "") + minutes + ":"
                + (seconds < 10 ? "0" + seconds : "" + seconds));
        mHandler.postDelayed(runnable, 50);
    }


    /**
     * The only Runnable used by the loop, so removeCallbacks(runnable) in onDestroyView and on
     * deletion stops every pending tick.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
        }
    };


    /**
     * A completion broadcast without the id extra reads as -1. Completions of other downloads,
     * earlier saves included, show nothing.
     */
    public BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long downloadIdFromIntent = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            if (downloadID == downloadIdFromIntent) {
                Toast.makeText(getContext(),"Save Completed", Toast.LENGTH_LONG).show();
            }
        }
    };


    /**
     * Plays the file at the static postion; pos is used only by the completion listener installed
     * here. It tears down the player, prepares and starts the file, stores the title without
     * ".mp3" and restarts the progress loop. On each completion it advances from pos with
     * wrap-around and calls itself again, so local tracks keep playing in a cycle.
     */
    public void nextPlay(int pos){
        myMediaPlayer.stop();
        myMediaPlayer.reset();
        myMediaPlayer.release();
        myMediaPlayer = new MediaPlayer();
        try {
            myMediaPlayer.setDataSource(mySongsList.get(postion).toString());
            myMediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayerMusicTitle = mySongsList.get(postion).getName().replace(".mp3", "");
        bsPausePlayBtn.setBackgroundResource(R.drawable.ic_pause);
        myMediaPlayer.start();
        myMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                songSeekBar.setMax(myMediaPlayer.getDuration());
                myMediaPlayer.start();
            }
        });
        updateSeekBar();
        myMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                postion = ((pos + 1) % mySongsList.size());
                nextPlay(postion);
                sName = mySongsList.get(postion).getName().replace(".mp3", "");
                bsSongName.setText(sName);
            }
        });
    }



}
