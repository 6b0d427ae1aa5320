/*
 * Binds SoundCategory entries to HomeSoundHolder rows. Each holder is created with the activity's
 * inflater and the shared click listener.
 */
package app.sound;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.model.SoundCategory;
import viewholder.HomeSoundHolder;

import java.util.List;

/**
 * Sound categories of the sound home; the list is changed in place by its owner.
 */
public class SoundAdapter extends RecyclerView.Adapter<HomeSoundHolder> {
    private final AppCompatActivity activity;
    /**
     * The same list object the owner edits. refreshData must follow any edit so the row count and
     * the bound rows match it.
     */
    private final List<SoundCategory> items;
    private final HomeSoundHolder.SoundClickListener listener;

    public SoundAdapter(AppCompatActivity activity, List<SoundCategory> items, HomeSoundHolder.SoundClickListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    public void refreshData() {
        notifyDataSetChanged();
    }

    @Override
    public HomeSoundHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return HomeSoundHolder.create(activity, LayoutInflater.from(activity), listener);
    }

    @Override
    public void onBindViewHolder(HomeSoundHolder holder, int position) {
        // The holder gets the category at this position, and recycled holders are rebound here.
        holder.bindData(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
