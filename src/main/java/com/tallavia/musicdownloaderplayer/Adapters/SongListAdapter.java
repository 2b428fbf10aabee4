/*
 * Binds each MusicList entry to a song_item row that shows its name. Row taps and the options
 * menu's rename and remove choices become calls on three listener fields, each given the row's
 * adapter position. The adapter never edits the list itself: whoever handles remove or rename
 * changes the shared list and notifies the adapter, and getItemCount reads its live size.
 */
package com.tallavia.musicdownloaderplayer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jsdev.tubemusicmp3downloader.R;
import com.tallavia.musicdownloaderplayer.Model.MusicList;

import java.util.List;

/**
 * One row per song. The list is kept, not copied, so the fragment's removals show after
 * notifyItemRemoved; each click reads the row's position at that moment.
 */
public class SongListAdapter extends RecyclerView.Adapter<SongListAdapter.SongViewHolder> {

    private final List<MusicList> musicList;
    private final Context context;

    /**
     * All three listeners are public and unset until the owner assigns them; a tap that reaches an
     * unset one throws NullPointerException.
     */
    public OnSongItemClick songItemClick;
    public OnSongItemClickRename songRename;
    public OnSongItemOptionRemove songRemove;

    public SongListAdapter(List<MusicList> musicList, Context context) {
        this.musicList = musicList;
        this.context = context;
    }

    @NonNull
    @Override
    public SongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the layout's params resolve against it.
        return new SongViewHolder(LayoutInflater.from(context).inflate(R.layout.song_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final SongViewHolder holder, int position) {
        holder.songName.setText(musicList.get(position).getSong_name());

        // Listeners are set again on every bind, replacing those left by whatever row this holder
        // showed before it was recycled.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a removal waits
                // for layout, and the value is passed on unchecked.
                songItemClick.onSongItemClick(holder.getAdapterPosition());
            }
        });

        holder.songOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is built on each tap, anchored to the options button, so no menu
                // state carries over between taps.
                PopupMenu popupMenu = new PopupMenu(context, holder.songOptions);
                popupMenu.inflate(R.menu.song_menu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        if (menuItem.getItemId() == R.id.renameSong) {
                            songRename.onSongItemClickRename(holder.getAdapterPosition());
                        } else if (menuItem.getItemId() == R.id.removeSong) {
                            songRemove.onSongItemOptionRemove(holder.getAdapterPosition());
                        }
                        // Returning true marks the click handled, even for an item that matches
                        // neither id.
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return musicList.size();
    }

    public interface OnSongItemClick {
        void onSongItemClick(int position);
    }

    public interface OnSongItemClickRename {
        void onSongItemClickRename(int position);
    }

    public interface OnSongItemOptionRemove {
        void onSongItemOptionRemove(int position);
    }

    public static class SongViewHolder extends RecyclerView.ViewHolder {
        final TextView songName;
        final ImageButton songOptions;

        SongViewHolder(View itemView) {
            super(itemView);
            songName = itemView.findViewById(R.id.songItemName);
            songOptions = itemView.findViewById(R.id.songItemOptions);
        }
    }
}
