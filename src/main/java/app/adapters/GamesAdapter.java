/*
 * Feeds a list of NamedImage entries to a RecyclerView, one PhotoHolder per row. Every holder is
 * built with the activity's inflater and shares the one click listener passed in. Binding hands
 * the entry at the row's position to the holder.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.model.NamedImage;
import viewholder.PhotoHolder;

public class GamesAdapter extends RecyclerView.Adapter<PhotoHolder> {
    private AppCompatActivity activity;
    private List<NamedImage> games;
    private PhotoHolder.PhotoClickListener listener;

    public GamesAdapter(AppCompatActivity activity, List<NamedImage> games, PhotoHolder.PhotoClickListener listener) {
        this.activity = activity;
        this.games = games;
        this.listener = listener;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent and view type are not passed on, so every row gets the same kind of holder.
        return PhotoHolder.create(activity, LayoutInflater.from(activity), listener);
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        holder.bindData(games.get(position));
    }

    @Override
    public int getItemCount() {
        // Rows follow the list held by reference, and this adapter has no method of its own to
        // announce changes to it.
        return games.size();
    }
}
