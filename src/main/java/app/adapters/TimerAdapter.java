/*
 * Binds a list of Duration options to TimerHolder rows that share one click listener. The list is
 * held by reference, so refresh must be called after the owner edits it.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Duration;
import viewholder.TimerHolder;

import java.util.List;

/**
 * Sleep timer options; a pick hands the option's length in milliseconds to the listener.
 */
public class TimerAdapter extends RecyclerView.Adapter<TimerHolder> {
    private final AppCompatActivity activity;
    /**
     * Kept by reference, so the rows follow the caller's list.
     */
    private final List<Duration> options;
    private final TimerHolder.TimerClickListener listener;

    public TimerAdapter(AppCompatActivity activity, List<Duration> options, TimerHolder.TimerClickListener listener) {
        this.activity = activity;
        this.options = options;
        this.listener = listener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public TimerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return TimerHolder.create(activity, LayoutInflater.from(activity), listener);
    }

    @Override
    public void onBindViewHolder(TimerHolder holder, int position) {
        // Each row is rebound with the option at its position, because holders are reused as the
        // list scrolls.
        holder.bindData(options.get(position));
    }

    @Override
    public int getItemCount() {
        return options.size();
    }
}
