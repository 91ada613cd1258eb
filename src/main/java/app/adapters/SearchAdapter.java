/*
 * Lists video display names for a search box and narrows them with a case-insensitive substring
 * filter. The filter copies the full list once, on its first run, and every later query searches
 * that copy. Results replace the items field, which getCount, getItem and getView read. A null or
 * empty query restores the full copy.
 */
package app.adapters;

import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.R;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public class SearchAdapter extends BaseAdapter implements Filterable {
    LayoutInflater inflater;
    /**
     * The list currently shown; each filter result replaces it.
     */
    public ArrayList<models.VideoItem> items = new ArrayList<>();
    private SparseBooleanArray selectedItems;
    SearchFilter filter;
    /**
     * Snapshot taken on the first filter run; later queries search it, not the shown list.
     */
    ArrayList<models.VideoItem> allItems;

    public SearchAdapter(Context context, ArrayList<models.VideoItem> videoItems) {
        this.items = videoItems;
             inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            selectedItems = new SparseBooleanArray();
        }

        public ArrayList<models.VideoItem> getItems() {
            return items;
        }

        @Override
        public int getCount() {
            // A null list makes size() throw, which is caught and reported as 0.
            try {
                return items.size();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public Filter getFilter() {
            // Created lazily on first request and reused afterwards.
            if (filter == null) {
                filter = new SearchFilter();
                notifyDataSetChanged();
            }

            return filter;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;

            SearchViewHolder viewHolder = null;
            // A new row is inflated only when there is no recycled view; recycled views bring
            // their holder back through the tag.
            if (convertView == null) {
                view = inflater.inflate(R.layout.search_item, null);
                viewHolder = new SearchViewHolder();

                viewHolder.titleView = (TextView) view.findViewById(R.id.search_title);

                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (SearchViewHolder) view.getTag();
            }
            // Selected rows get a fixed color value and the rest get 0, which is transparent;
            // positions not stored read as unselected.
            view.setBackgroundColor(selectedItems.get(position) ? -1724598812 : 0);
            viewHolder.titleView.setText(this.items.get(position).displayName);
            return view;
        }

        public class SearchViewHolder {
            TextView titleView;
        }

        private class SearchFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                Locale loc = Locale.getDefault();
                FilterResults result = new Filter.FilterResults();
                // keep the unfiltered list on first use
                if (allItems == null) {
                    allItems = new ArrayList<>(items);
                }
                if (constraint != null && constraint.toString().length() > 0) {

                    ArrayList<models.VideoItem> filtered = new ArrayList<models.VideoItem>();
                    for (int i = 0, l = allItems.size(); i < l; i++) {
                        models.VideoItem video = allItems.get(i);
                        if (allItems.get(i).displayName.toString().toLowerCase(loc).contains(constraint.toString().toLowerCase(loc)))
                            filtered.add(video);
                    }

                    result.count = filtered.size();
                    result.values = filtered;
                } else {

                    synchronized (this) {
                        // The snapshot itself is returned, not a copy, so after an empty query
                        // items and allItems are the same list.
                        result.values = allItems;
                        result.count = allItems.size();
                    }
                }
                return result;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                Log.e("published","published");
                Log.i("publish result", "publish result");
                // Runs on the UI thread. A result with no entries invalidates the list instead of
                // just notifying a change.
                items = (ArrayList<models.VideoItem>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }


            }

        }

    }
