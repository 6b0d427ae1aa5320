/*
 * Lists the sounds now playing plus one extra row past the end for adding a sound. The add row's
 * position equals the list size, so the count is one more than the list and the add row stays
 * last. The list is held by reference, and refresh redraws after the owner changes it.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Sound;
import viewholder.AddSoundHolder;
import viewholder.PlayingItemHolder;

import java.util.List;

/**
 * The sounds playing, followed by one add row that opens the sound picker.
 */
public class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Playing rows use view type 0.
     */
    private static final int TYPE_ADD = 1;
    private final AppCompatActivity activity;
    private final List<Sound> songs;
    private final PlayingItemHolder.PlayingClickListener listener;

    public SongAdapter(AppCompatActivity activity, List<Sound> songs, PlayingItemHolder.PlayingClickListener listener) {
        this.activity = activity;
        this.songs = songs;
        this.listener = listener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // E.g. with 3 sounds, positions 0 to 2 are playing rows and 3 is the add row. With no
        // sounds, position 0 is the add row.
        return position == songs.size() ? TYPE_ADD : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_ADD) {
            return AddSoundHolder.create(activity, inflater);
        }
        return PlayingItemHolder.create(activity, inflater, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The add row has no sound behind it, so nothing is bound to it.
        if (holder instanceof PlayingItemHolder) {
            ((PlayingItemHolder) holder).bindData(songs.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return songs.size() + 1;
    }
}
