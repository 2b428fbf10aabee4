/*
 * Handles the Rename button of the song rename dialog: it trims the typed text and renames
 * fileName inside folder filePath to that text plus ".mp3". Blank text only shows a toast. After a
 * successful rename, the fragment rebuilds its song list from disk so that the rows carry the new
 * path.
 */
package com.tallavia.musicdownloaderplayer;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

public class RenameClickListener implements DialogInterface.OnClickListener {

    private final EditText renameText;
    private final String filePath,fileName;
    private final MusicFragment fragment;
    public RenameClickListener(MusicFragment fragment, EditText renameText, String filePath, String fileName) {
        this.fragment = fragment;
        this.renameText = renameText;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Surrounding spaces are dropped: "  My Song " becomes the target "My Song.mp3".
        String editName = renameText.getText().toString().trim();
        if (TextUtils.isEmpty(editName)){
            Toast.makeText(fragment.getContext(),"Write Something",Toast.LENGTH_SHORT).show();
        }
        else {
            File from = new File(filePath,fileName);
            File to = new File(filePath,editName+".mp3");
            // When renameTo returns false, nothing is refreshed and no message is shown.
            if (from.renameTo(to)){

                fragment.displaySongList();
                Toast.makeText(fragment.getContext(),"Music has been renamed successfully",Toast.LENGTH_SHORT).show();
            }

        }

    }
}
