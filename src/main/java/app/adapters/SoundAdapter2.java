/*
 * Shows the sound picker list, one MusicItemHolder per sound. Every holder gets the shared
 * SingletonListener.INSTANCE as its click handler. The list is held by reference, and refresh
 * redraws after the owner edits it.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Sound;
import app.player.ui.SingletonListener;
import viewholder.MusicItemHolder;

import java.util.List;

/**
 * The sound picker's rows. A tap is handled by the row itself, which starts or stops its sound.
 */
public class SoundAdapter2 extends RecyclerView.Adapter<MusicItemHolder> {
    private final AppCompatActivity activity;
    private final List<Sound> sounds;

    public SoundAdapter2(AppCompatActivity activity, List<Sound> sounds, SoundListener listener) {
        this.activity = activity;
        this.sounds = sounds;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public MusicItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This adapter does not override getItemViewType, so the view type passed on is the
        // default 0 for every row.
        return MusicItemHolder.create(activity, LayoutInflater.from(activity), SingletonListener.INSTANCE, viewType);
    }

    @Override
    public void onBindViewHolder(MusicItemHolder holder, int position) {
        // Recycled holders are rebound here to the sound at their new position.
        holder.bindData(sounds.get(position));
    }

    @Override
    public int getItemCount() {
        return sounds.size();
    }

    public interface SoundListener {
        void onSound(Sound sound);
    }
}
