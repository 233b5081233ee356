/*
 * Keeps a name-sorted copy of the singers, a filtered view of it in shown, and per-letter section
 * data that is rebuilt from shown on each change; every list, pinned-header and fast-scroll call
 * reads shown and the two section lists. setSingers and the filter's publishResults both pass
 * through show, which rebuilds the sections and notifies the list. The last filter text is kept,
 * so a new singer list is filtered the same way. PinnedHeaderListView is driven by this class's
 * own onScroll and asks configurePinnedHeader and isSectionEnd about the first visible row, while
 * the searching flag hides headers without touching the sections.
 */
package com.QuabeLia.JetMusic.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import app.model.SingerModel;

import com.QuabeLia.JetMusic.Activities.AlbumListActivity;
import com.QuabeLia.JetMusic.CustomClass.PinnedHeader.PinnedHeaderListView;
import com.QuabeLia.JetMusic.CustomClass.PinnedHeader.PinnedHeaderScrollListener;
import com.QuabeLia.JetMusic.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Singer rows in name order, in letter sections for the pinned header and the fast scroller.
 * While a search is on, the section headers are left out. A tapped singer opens its album list.
 */
public class SingerListAdapter extends BaseAdapter implements Filterable, SectionIndexer,
        AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {
    /**
     * May stay null; onScroll forwards each scroll to it only when set.
     */
    public PinnedHeaderScrollListener listener;
    private final Context context;
    private final LayoutInflater inflater;
    private ArrayList<SingerModel> singers;
    /**
     * Always a subset of singers in the same sorted order, because it only ever comes from
     * matching, which walks the sorted list.
     */
    private ArrayList<SingerModel> shown;
    /**
     * Parallel to sectionStarts: entry i is a section label and sectionStarts entry i is the first
     * shown position with that label, e.g. shown names Abba, Adele, Bono give labels [A, B] and
     * starts [0, 2].
     */
    private ArrayList<String> sections = new ArrayList<>();
    private ArrayList<Integer> sectionStarts = new ArrayList<>();
    private boolean searching;
    /**
     * Starts empty, and every name contains the empty string, so the first setSingers shows all
     * singers.
     */
    private String constraint = "";
    private int itemTextColor;
    private int itemBackgroundColor;

    public SingerListAdapter(Context context, ArrayList<SingerModel> singers, LayoutInflater inflater, boolean searching) {
        this.context = context;
        this.inflater = inflater;
        this.searching = searching;
        setSingers(singers);
    }

    public void setSingers(ArrayList<SingerModel> singers) {
        // Copied so that sorting does not reorder the caller's list.
        this.singers = new ArrayList<>(singers);
        Collections.sort(this.singers, new Comparator<SingerModel>() {
            @Override
            public int compare(SingerModel a, SingerModel b) {
                // Case-insensitive, so names such as "abba" and "Abba" sort side by side under the
                // same letter.
                return a.name.compareToIgnoreCase(b.name);
            }
        });
        // Reapplies the last published filter text to the new list.
        show(matching(constraint));
    }

    public void setSearchCleared(boolean cleared) {
        // The flag is the inverse of the argument: cleared true means searching false, so row
        // headers show again; the pinned header follows at its next configureHeaderView call.
        searching = !cleared;
        notifyDataSetChanged();
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
    }

    public void setItemBackgroundColor(int color) {
        itemBackgroundColor = color;
    }

    private ArrayList<SingerModel> matching(String text) {
        ArrayList<SingerModel> matches = new ArrayList<>();
        for (SingerModel singer : singers) {
            // Only the name is lowered here, so the text must already be lowercase to match.
            if (singer.name.toLowerCase().contains(text)) {
                matches.add(singer);
            }
        }
        return matches;
    }

    private void show(ArrayList<SingerModel> list) {
        shown = list;
        sections = new ArrayList<>();
        sectionStarts = new ArrayList<>();
        for (int i = 0; i < shown.size(); i++) {
            String letter = sectionOf(shown.get(i));
            // Each label is added once; a row whose label already appeared earlier starts no new
            // section.
            if (!sections.contains(letter)) {
                sections.add(letter);
                sectionStarts.add(i);
            }
        }
        notifyDataSetChanged();
    }

    private String sectionOf(SingerModel singer) {
        // An empty name and any first character that is not a letter both go to "#";
        // Character.isLetter also accepts non-Latin letters, so a name starting with "É" gets its
        // own "É" section.
        char first = singer.name.isEmpty() ? '#' : Character.toUpperCase(singer.name.charAt(0));
        return Character.isLetter(first) ? String.valueOf(first) : "#";
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public SingerModel getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions index shown, so the same id names a different singer after the filter changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_singer, parent, false);
        }
        final SingerModel singer = shown.get(position);
        TextView header = convertView.findViewById(R.id.tv_section);
        TextView name = convertView.findViewById(R.id.tv_singer_name);
        header.setText(sectionOf(singer));
        // The header shows only on a section's first row and only outside a search; GONE rather
        // than INVISIBLE lets rows without a header keep their normal height.
        header.setVisibility(!searching && sectionStarts.contains(position) ? View.VISIBLE : View.GONE);
        name.setText(singer.name);
        name.setTextColor(itemTextColor);
        name.setBackgroundColor(itemBackgroundColor);
        // Replaced on every bind so that a recycled row opens the singer it now shows.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AlbumListActivity.class);
                intent.putExtra("singer_name", singer.name);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public boolean configurePinnedHeader(View header, int position) {
        // Returning false makes PinnedHeaderListView hide its header while a search is on.
        if (searching) {
            return false;
        }
        ((TextView) header.findViewById(R.id.tv_section)).setText(sectionOf(shown.get(position)));
        return true;
    }

    @Override
    public boolean isSectionEnd(int position) {
        // A row ends its section when the next row starts one; for starts [0, 2] and three rows,
        // isSectionEnd(1) is true and isSectionEnd(2) is false, because no start follows the last
        // row.
        return sectionStarts.contains(position + 1);
    }

    @Override
    public Object[] getSections() {
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        // A section index past the end is clamped to the last section, and an empty list gives
        // position 0.
        return sectionStarts.isEmpty() ? 0 : sectionStarts.get(Math.min(section, sectionStarts.size() - 1));
    }

    @Override
    public int getSectionForPosition(int position) {
        int section = 0;
        // Walks forward while the next section starts at or before position; for starts [0, 2, 5],
        // position 3 gives section 1, and with no sections the result is 0.
        while (section + 1 < sectionStarts.size() && sectionStarts.get(section + 1) <= position) {
            section++;
        }
        return section;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // PinnedHeaderListView refits its header by itself only during layout, so the header
        // follows scrolling only when this adapter is registered as the list's OnScrollListener.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
        if (listener != null) {
            listener.onListScrolled(firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /** Keeps the singers whose lowered name holds the text; the activity lowers and trims it. */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                FilterResults results = new FilterResults();
                // Filter runs this step on its own worker thread and hands the result to
                // publishResults on the main thread.
                results.values = matching(String.valueOf(text));
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                // Stored so that a later setSingers applies the same filter.
                constraint = String.valueOf(text);
                show((ArrayList<SingerModel>) results.values);
            }
        };
    }
}
