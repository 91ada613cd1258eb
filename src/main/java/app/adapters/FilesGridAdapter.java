/*
 * Feeds a RecyclerView of video rows mixed with native ad slots: a null entry in the list gets the
 * banner ad layout and is filled by the activity's loadNativeAd, and any other entry gets a video
 * row. Each bound row shows a thumbnail, a duration read through MediaPlayer, a name, resolution,
 * date, size and path, shaped by values read from ConnectPrefs. A SparseBooleanArray keyed by
 * position holds the multi-selection: a long press starts it, taps then toggle rows, and every
 * change is reported to the owning activity through updateSelectionUi. Outside selection mode a
 * tap hands the whole list and the tapped position to the activity for playback.
 */
package app.adapters;

import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.R;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Activityes.saxvideoplayer_VideoListActivity;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Extra.ConnectPrefs;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_widgets.roundedimageview.saxvideoplayer_RoundedImageView;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_widgets.saxvideoplayer_CustomTextView;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class FilesGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Column count given by the caller; it is passed along unchanged to the activity each time a
     * video is played.
     */
    int gridColumns=0;
    /**
     * Held by reference from the caller, not copied; null entries stand for ad slots, and adapter
     * positions index straight into this list.
     */
    private final ArrayList<models.VideoItem> items;
    private Context context;
    /**
     * True while at least one row is selected; it is public, so callers can read or change it
     * directly.
     */
    public boolean selectionMode = false;
    /**
     * Keyed by adapter position; only selected positions are stored, so its size is the selected
     * count.
     */
    private SparseBooleanArray selectedItems;
    saxvideoplayer_VideoListActivity activity;


    public FilesGridAdapter(saxvideoplayer_VideoListActivity activity, Context context, ArrayList<models.VideoItem> items,int grids) {
        this.context = context;
        this.items = items;
        gridColumns = grids;
        this.activity = activity;
        Log.e("TAG", "FilesGridAdapter: "+items.size() );
        new utils.TimeFormatter(context);
        selectedItems = new SparseBooleanArray();
        // With stable ids on, RecyclerView relies on getItemId, which here returns the position.
        setHasStableIds(true);
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds, dropping any part below one
     * second; hours appear only when above zero. Example: 3725000 ms is 3725 s, giving "1:02:05",
     * while 65000 ms gives "01:05".
     */
    public static String formatDuration(int duration) {
        int seconds = (duration / 1000) % 60;
        int minutes = ((duration / 1000) / 60) % 60;
        int hours = (duration / 1000) / 3600;
        StringBuilder builder = new StringBuilder();
        Formatter formatter = new Formatter(builder, Locale.getDefault());
        builder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else if (seconds == -1) {
            return formatter.format("").toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item keeps its id only while nothing is inserted or
        // removed before it.
        return (long) position;
    }

    /**
     * Picks the largest unit whose value is strictly above 1 and prints one decimal in the default
     * locale. Example: 1536 bytes gives kb 1.5, so "1.5 KB"; exactly 1024 bytes gives kb 1.0,
     * which is not above 1, so "1024.0 B".
     */
    public String formatFileSize(long size) {
        double bytes = (double) size;
        double kb = bytes / 1024.0d;
        double mb = kb / 1024.0d;
        double gb = mb / 1024.0d;
        double tb = gb / 1024.0d;
        DecimalFormat dec = new DecimalFormat("0.0");
        if (tb > 1.0d) {
            return dec.format(tb).concat(" TB");
        } else if (gb > 1.0d) {
            return dec.format(gb).concat(" GB");
        } else if (mb > 1.0d) {
            return dec.format(mb).concat(" MB");
        } else if (kb > 1.0d) {
            return dec.format(kb).concat(" KB");
        } else {
            return dec.format(bytes).concat(" B");
        }
    }

    /**
     * Stores true or removes the key, so deselected positions never linger. Selection mode then
     * turns on, and turns back off when the count drops to zero. Every call redraws the whole list
     * and asks the activity to refresh its selection UI.
     */
    public void setSelected(int position, boolean isSelected) {
        if (isSelected) {
            selectedItems.put(position, isSelected);
        } else {
            selectedItems.delete(position);
        }
        notifyDataSetChanged();
        if (!selectionMode) {
            selectionMode = true;
        }
        if (getSelectedCount() <= 0) {
            selectionMode = false;
        }
        activity.updateSelectionUi(context);
    }

    @Override
    public int getItemViewType(int position) {
        // null entries mark ad slots
        if (items.get(position)==null)
            return 0;
        // 0 means ad slot and 1 a video row; onCreateViewHolder and onBindViewHolder branch on
        // these same values.
        return 1;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 gets the banner ad container, wrapped in the same holder class as
        // video rows.
        if (viewType != 1) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.banner_ad_container, parent, false);
            return new VideoViewHolder(v);
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Log.d("TAG", "onCreateViewHolder: "+viewType);
        switch (viewType) {
            case 1 : {
                View itemView = inflater.inflate(R.layout.row_video_item, parent, false);
                return new VideoViewHolder(itemView);


            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Ad slots are filled by the activity, using the holder's ad views.
        if (getItemViewType(position) != 1) {
            final VideoViewHolder nativeAdHolder = (VideoViewHolder) holder;
            activity.loadNativeAd(nativeAdHolder.nativeAdContainer, nativeAdHolder.adLayout);
        } else {
            final models.VideoItem bean = items.get(position);


        if (holder.getItemViewType() == 1) {
            final models.VideoItem video = items.get(position);
            String title = video.title;
            VideoViewHolder viewHold = (VideoViewHolder) holder;
                // Any exception during row binding is caught and ignored, leaving the row with
                // whatever was set before it.
                try {
                    // The thumbnail is loaded only when the "thumbnail" preference is 0.
                    if (ConnectPrefs.readThumbnailField(context, "thumbnail") == 0) {
                        Glide.with(context).load(video.path).into(viewHold.thumbnail);
                    } else {
                        // Clearing drops any pending load and empties a recycled view, so it does
                        // not keep a previous row's image.
                        Glide.with(context).clear(viewHold.thumbnail);
                    }
                    viewHold.durationView.setVisibility(View.VISIBLE);

                    int durationInMillis = 0;
                    try {
                        // MediaPlayer.create returns null when the file cannot be opened, so the
                        // next call throws and the catch shows "00:00". A player is created and
                        // released on every bind.
                        MediaPlayer player = MediaPlayer.create(context, Uri.parse(items.get(position).path));
                        durationInMillis = player.getDuration();
                        player.release();
                        viewHold.durationView.setText(formatDuration(durationInMillis));
                    } catch (Exception e) {
                        viewHold.durationView.setText("00:00");
                    }

                    String fileName = "";

                    // Setting 2 keeps the extension and strips only a leading dot. replaceFirst
                    // takes a regex, and "." matches the first character, which is the dot here,
                    // so ".clip.mp4" becomes "clip.mp4".
                    if (ConnectPrefs.readIntDefault30(context, "file_extention") == 2) {
                        fileName = items.get(position).displayName;
                        if (fileName.startsWith(".")) {
                            fileName = fileName.replaceFirst(".", "");
                        }
                    } else {
                        fileName = items.get(position).displayName;
                        // Otherwise the text after the last dot is cut, but only when the first
                        // dot is not at index 0: "movie.part1.mp4" becomes "movie.part1", while
                        // ".hidden.mp4" stays whole.
                        if (fileName.indexOf(".") > 0) {
                            fileName = fileName.substring(0, fileName.lastIndexOf("."));
                        }
                    }
                    viewHold.nameView.setText(fileName);
                    viewHold.resolutionView.setVisibility(View.VISIBLE);
                    viewHold.resolutionView.setText(items.get(position).width + "x" + items.get(position).height);
                    viewHold.dateView.setText(items.get(position).date);
                    // Size shows only when the "size" setting is 5; Long.parseLong throws on a
                    // non-numeric size string, which ends the bind through the outer catch.
                    if (ConnectPrefs.readIntDefault5(context, "size") == 5) {
                        viewHold.sizeView.setVisibility(View.VISIBLE);
                        viewHold.sizeView.setText(String.valueOf(formatFileSize(Long.parseLong(items.get(position).size))));
                    } else {
                        viewHold.sizeView.setVisibility(View.GONE);
                    }
                    viewHold.dateView.setText(items.get(position).date);
                    if (ConnectPrefs.readIntDefault5(context, "size") == 5) {
                        viewHold.sizeView.setVisibility(View.VISIBLE);
                        viewHold.sizeView.setText(String.valueOf(formatFileSize(Long.parseLong(items.get(position).size))));
                    } else {
                        viewHold.sizeView.setVisibility(View.GONE);
                    }


                    // Compares the value ConnectPrefs holds under this item's bucket name with the
                    // item's display name, to choose between two sets of text colors.
                    if (ConnectPrefs.readString(context, items.get(position).bucketName).equals(items.get(position).displayName)) {
                        viewHold.durationView.setTextColor(ContextCompat.getColor(context, R.color.gray));
                        viewHold.nameView.setTextColor(ContextCompat.getColor(context, R.color.black));
                        viewHold.sizeView.setTextColor(ContextCompat.getColor(context, R.color.gray));
                        viewHold.dateView.setTextColor(ContextCompat.getColor(context, R.color.gray));
                        viewHold.locationView.setTextColor(ContextCompat.getColor(context, R.color.gray));
                        viewHold.resolutionView.setTextColor(ContextCompat.getColor(context, R.color.gray));
                    } else {
                        viewHold.durationView.setTextColor(ContextCompat.getColor(context, R.color.gray));
                        viewHold.nameView.setTextColor(ContextCompat.getColor(context, R.color.black));
                        viewHold.sizeView.setTextColor(ContextCompat.getColor(context, R.color.gray));
                        viewHold.dateView.setTextColor(ContextCompat.getColor(context, R.color.gray));
                        viewHold.locationView.setTextColor(ContextCompat.getColor(context, R.color.gray));
                        viewHold.resolutionView.setTextColor(ContextCompat.getColor(context, R.color.gray));
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append("onBindViewHolder: ");
                    sb.append(items.get(position).duration);
                    viewHold.locationView.setText(items.get(position).path);
                    // The position is captured at bind time. In selection mode a tap toggles this
                    // row; otherwise the whole list, ad-slot nulls included, goes into the bundle
                    // under "Data" together with the position and column count.
                    viewHold.mainLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.d("TAG", "onClick: "+position +" >> "+items.get(position).getId());
                            if (selectionMode) {
                                toggleSelection(position);
                            } else {

                                    selectionMode = false;
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("Data", items);
                                    activity.playVideoWithAdEvery3(position,gridColumns ,bundle);


                            }
                        }
                    });
                    // SparseBooleanArray.get returns false for positions it does not hold, so the
                    // boxed value is never null and unselected rows get a white background.
                    Boolean selected = selectedItems.get(position);
                    if (selected != null) {
                        if (selected.booleanValue()) {
                            viewHold.selectionBg.setBackgroundResource(R.drawable.bg_video_selected);
                        } else {
                            viewHold.selectionBg.setBackgroundColor(context.getResources().getColor(R.color.white));
                        }
                    }
                    // A long press toggles the row even outside selection mode, which is how
                    // selection mode starts.
                    viewHold.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            toggleSelection(position);
                            return true;
                        }
                    });
                } catch (Exception e2) {
                }
        }
        }

    }

    /**
     * One holder class serves both the ad layout and the video row layout; fields whose ids are
     * absent from the inflated layout stay null.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout selectionBg;
        private final FrameLayout mainLayout;
        RelativeLayout adLayout;
        LinearLayout nativeAdContainer;
        saxvideoplayer_CustomTextView dateView;
        saxvideoplayer_CustomTextView durationView;
        saxvideoplayer_CustomTextView locationView;
        saxvideoplayer_CustomTextView nameView;
        saxvideoplayer_CustomTextView resolutionView;
        saxvideoplayer_CustomTextView sizeView;
        saxvideoplayer_RoundedImageView thumbnail;

        public VideoViewHolder(View view) {
            super(view);
            durationView = (saxvideoplayer_CustomTextView) view.findViewById(R.id._time);
            selectionBg = (RelativeLayout) view.findViewById(R.id.selection_bg);
            mainLayout = (FrameLayout) view.findViewById(R.id.mainlayout);
            thumbnail = (saxvideoplayer_RoundedImageView) view.findViewById(R.id.video_img);
            ImageView defaultImage = (ImageView) view.findViewById(R.id.default_img);
            nameView = (saxvideoplayer_CustomTextView) view.findViewById(R.id.video_name);
            sizeView = (saxvideoplayer_CustomTextView) view.findViewById(R.id.size);
            dateView = (saxvideoplayer_CustomTextView) view.findViewById(R.id.date);
            locationView = (saxvideoplayer_CustomTextView) view.findViewById(R.id.location);
            resolutionView = (saxvideoplayer_CustomTextView) view.findViewById(R.id.resolution);
            adLayout = (RelativeLayout) view.findViewById(R.id.ad_layout);
            nativeAdContainer = (LinearLayout) view.findViewById(R.id.native_app_ad_container);
        }
    }

    /**
     * An unstored position reads as false, so the first toggle selects it and the next removes it.
     */
    public void toggleSelection(int position) {
        setSelected(position, !selectedItems.get(position));
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Returns the live array, not a copy; clearSelection swaps in a new one, so a reference kept
     * from here stops tracking the selection after a clear.
     */
    public SparseBooleanArray getSelectedItems() {
        return selectedItems;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Replaces the array instead of clearing it, then ends selection mode, redraws and notifies
     * the activity.
     */
    public void clearSelection() {
        selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
        selectionMode = false;
        activity.updateSelectionUi(context);
    }

}
