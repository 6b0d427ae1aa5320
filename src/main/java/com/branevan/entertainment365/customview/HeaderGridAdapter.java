/*
 * Wraps another RecyclerView adapter and inserts full-width header rows into a GridLayoutManager
 * grid at positions given by Section objects. setSections sorts the sections and keys them in a
 * SparseArray by their position in the combined list. Item counts, ids, view types and bind calls
 * then check that array and shift non-header positions back into the wrapped adapter's range. A
 * data observer on the wrapped adapter turns any change into a full refresh and hides everything
 * while it is empty. The RecyclerView passed in must already have a GridLayoutManager, whose span
 * size lookup is replaced here.
 */
package com.branevan.entertainment365.customview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Comparator;

public class HeaderGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Layout inflated for each header row, and the id of the TextView inside it that shows the
     * section title.
     */
    private int layoutRes;
    private int textViewId;
    /**
     * Handed to each header holder when it is created.
     */
    private SectionViewHolder.OnItemClickListener clickListener;

    private RecyclerView.Adapter wrappedAdapter;
    private boolean hasContent = true;
    /**
     * Headers keyed by adjusted position, their index in the combined list; SparseArray keeps keys
     * in ascending order, and toWrappedPosition depends on that order.
     */
    private SparseArray<Section> sections;

    private final Context context;
    private RecyclerView recyclerView;

    public HeaderGridAdapter(Context context,
                             int layoutRes,
                             int textViewId,
                             RecyclerView recyclerView,
                             RecyclerView.Adapter adapter) {
        super();

        this.sections = new SparseArray<>();

        this.layoutRes = layoutRes;
        this.textViewId = textViewId;
        this.wrappedAdapter = adapter;
        this.context = context;

        this.recyclerView = recyclerView;

        wrappedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // While the wrapped adapter is empty, the headers are hidden along with the items.
                // This flag is recomputed on every change notification.
                HeaderGridAdapter.this.hasContent = HeaderGridAdapter.this.wrappedAdapter.getItemCount() > 0;
                HeaderGridAdapter.this.notifyDataSetChanged();
            }

            // Positions here count the headers, so a range change is passed on as a full change.
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                onChanged();
            }
        });

        // Headers span the full row, items take a single cell
        final GridLayoutManager layoutManager = (GridLayoutManager) this.recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return isHeaderPosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example: 10 wrapped items and 2 sections give 12 rows; an empty wrapped adapter gives 0
        // rows even when sections are set.
        return hasContent ? wrappedAdapter.getItemCount() + sections.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Header ids count down from Integer.MAX_VALUE by the header's index in key order, so the
        // first header gets 2147483647 and the second 2147483646.
        return isHeaderPosition(position) ? Integer.MAX_VALUE - sections.indexOfKey(position) : wrappedAdapter.getItemId(toWrappedPosition(position));
    }

    // View type 0 is reserved for headers; wrapped types are shifted by one
    @Override
    public int getItemViewType(int position) {
        return isHeaderPosition(position) ? 0 : wrappedAdapter.getItemViewType(toWrappedPosition(position)) + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Header rows bind the title text and hand the subtitle to the holder as the payload that
        // a tap reports.
        if (isHeaderPosition(position)) {
            SectionViewHolder sectionViewHolder = (SectionViewHolder) viewHolder;
            sectionViewHolder.titleView.setText(sections.get(position).title);
            sectionViewHolder.setPayload(sections.get(position).subtitle);
        } else {
            wrappedAdapter.onBindViewHolder(viewHolder, toWrappedPosition(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 0 inflates a header; any other type is passed to the wrapped adapter after undoing
        // the shift of one.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(layoutRes, viewGroup, false);
            SectionViewHolder sectionViewHolder = new SectionViewHolder(view, textViewId);
            sectionViewHolder.setListener(clickListener);
            return sectionViewHolder;
        } else {
            return wrappedAdapter.onCreateViewHolder(viewGroup, viewType - 1);
        }
    }

    /**
     * A position is a header exactly when it is a key in sections.
     */
    public boolean isHeaderPosition(int position) {
        return sections.get(position) != null;
    }

    // Maps an adapter position to the wrapped adapter's position, -1 for headers
    public int toWrappedPosition(int position) {
        if (isHeaderPosition(position))
            return -1;

        int correction = 0;
        // Each header at or before position shifts the item back one place. Example: with headers
        // at adjusted positions 0 and 4, position 5 maps to wrapped position 3.
        for (int index = 0; index < sections.size() && sections.valueAt(index).adjustedPosition <= position; index++) {
            correction--;
        }

        return position + correction;
    }

    /**
     * Sorts the caller's array in place by wrapped position, then gives each section the index it
     * takes once earlier headers are counted: sections at wrapped positions 0 and 3 end up at 0
     * and 4. Two sections with the same position become adjacent headers.
     */
    public void setSections(Section[] sectionsList) {
        sections.clear();

        Arrays.sort(sectionsList, new Comparator<Section>() {
            @Override
            public int compare(Section first, Section second) {
                // Explicit comparison rather than subtraction, so extreme positions cannot
                // overflow the result.
                return (first.position == second.position) ? 0 : ((first.position < second.position) ? -1 : 1);
            }
        });

        int correction = 0;
        for (Section section : sectionsList) {
            section.adjustedPosition = section.position + correction;
            // Adjusted positions rise strictly because correction grows by one per section, which
            // suits append's fast path for ascending keys.
            sections.append(section.adjustedPosition, section);
            correction++;
        }

        // Full refresh, since every position after the first header may have moved.
        notifyDataSetChanged();
    }

    /**
     * Holds a header's title view and the payload sent to the listener when the header view is
     * tapped.
     */
    public static class SectionViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public String payload;

        private OnItemClickListener listener;

        public SectionViewHolder(View view, int textViewId) {
            super(view);
            titleView = view.findViewById(textViewId);
            view.setOnClickListener( v -> {
                dispatchClick(v);
            });
        }

        /**
         * Taps are dropped while no listener is set.
         */
        private void dispatchClick(View v) {
            if(listener != null) {
                listener.onHeaderClick(payload);
            }
        }

        public void setPayload(String payload) {
            this.payload = payload;
        }

        public void setListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        public interface OnItemClickListener {
            void onHeaderClick(String payload);
        }

    }

    /**
     * position is the wrapped index this header appears before; adjustedPosition is filled in by
     * setSections; subtitle becomes the click payload.
     */
    public static class Section {

        int position;
        CharSequence title;
        int adjustedPosition;
        String subtitle = "";

        public Section(int position, CharSequence title) {
            this.position = position;
            this.title = title;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }
    }

}
