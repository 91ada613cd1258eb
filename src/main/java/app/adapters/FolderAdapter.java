/*
 * Feeds a RecyclerView of video folders mixed with native ad slots, where a null folder entry gets
 * the banner ad layout. Each folder row shows its name, its video count and a selection
 * background. Selection works through a SparseBooleanArray keyed by position: a long press starts
 * it, taps then toggle rows, and every change is reported to the activity through
 * updateSelectionUi. Outside selection mode a tap marks the folder as the opened one and opens its
 * videos, alternating between the activity's ad-then-open path and starting
 * saxvideoplayer_VideoListActivity directly.
 */
package app.adapters;

import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.R;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Activityes.saxvideoplayer_FirstActivity;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Activityes.saxvideoplayer_VideoListActivity;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Extra.ConnectPrefs;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_widgets.saxvideoplayer_CustomTextView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    ArrayList<models.FolderItem> folders = new ArrayList<>();
    public boolean selectionMode = false;
    /**
     * Starts at 0, so the first folder opened clears the mark on folder 0 before marking itself.
     */
    int lastSelectedPosition = 0;
    private SparseBooleanArray selectedItems;
    saxvideoplayer_FirstActivity activity;
    /**
     * Static, so it is shared by every FolderAdapter and persists when the adapter is rebuilt; the
     * open-path alternation carries on across instances.
     */
    public static int clickCount = 0;


    public FolderAdapter(saxvideoplayer_FirstActivity activity, Context context, ArrayList<models.FolderItem> folders) {
        this.folders = folders;
        this.context = context;
        this.activity = activity;
        new utils.TimeFormatter(context);
        selectedItems = new SparseBooleanArray();
    }

    /**
     * Sets only the context: folders stays the empty initial list, so getItemCount gives 0, and
     * the activity and selection array stay unset.
     */
    public FolderAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * Stores true or removes the key, turns selection mode on, and turns it off again when nothing
     * is left selected; every call redraws the list and refreshes the activity's selection UI.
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

    /**
     * A new list is assigned instead of the caller's, so later changes to newFolders do not
     * show here. The selection is reset, because positions no longer match.
     */
    public void setFolders(ArrayList<models.FolderItem> newFolders) {
        // newFolders must not be the list currently held, since clear() would empty it before
        // addAll copies from it.
        folders.clear();
        folders = new ArrayList<>();
        selectedItems = new SparseBooleanArray();
        selectionMode = false;
        folders.addAll(newFolders);
        Log.e("TAG", "AddAll: "+newFolders.size() +" >>> "+folders.size() );
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // null entries mark ad slots
        if (folders.get(position)==null)
            return 0;
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 gets the banner ad container; both layouts use FolderViewHolder.
        if (viewType != 1) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.banner_ad_container, parent, false);
            return new FolderViewHolder(v);
        }
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_album_items, parent, false);
            return new FolderViewHolder(v);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        final FolderViewHolder folderHolder = (FolderViewHolder) holder;
        // Ad slots load through context cast to saxvideoplayer_FirstActivity, so context must be
        // that activity.
        if (viewType != 1) {
            ((saxvideoplayer_FirstActivity) context).loadNativeAd(folderHolder.nativeAdContainer, folderHolder.adLayout);
        } else {
            // Any exception while binding a folder row is caught and ignored, leaving the row
            // partly bound.
            try {
                // A folder named "0" is shown as "Internal Memory"; the comparison ignores case.
                if (folders.get(position).getName().equalsIgnoreCase("0"))
                    folderHolder.folderName.setText("Internal Memory");
                else
                    folderHolder.folderName.setText(folders.get(position).getName());

                // The count is the size of the folder's video list, e.g. "12 Video".
                folderHolder.noVideo.setText(folders.get(position).getVideos().size()+" Video");

                // When last_played is "1", colors are set only on folders other than last_bucket;
                // that folder's row keeps the colors it already had.
                if (ConnectPrefs.readString(context, "last_played").equals("1")) {
                    if (!ConnectPrefs.readString(context, "last_bucket").equals(folders.get(position).getName())) {
                    folderHolder.folderName.setTextColor(ContextCompat.getColor(context, R.color.black));
                        folderHolder.noVideo.setTextColor(ContextCompat.getColor(context, R.color.gray));

                }
                } else {
                    folderHolder.folderName.setTextColor(ContextCompat.getColor(context, R.color.black));
                    folderHolder.noVideo.setTextColor(ContextCompat.getColor(context, R.color.gray));
                }


            // An unstored position reads as false, so it gets the white background.
            if (selectedItems.get(position)) {
                folderHolder.selectionBg.setBackgroundResource(R.drawable.bg_video_selected);
            } else {
                folderHolder.selectionBg.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            folderHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectionMode) {
                        toggleSelection(position);
                    } else {
                        selectionMode = false;
                           // Only position and lastSelectedPosition are touched: the folder
                           // opened before is cleared, then this one is marked.
                            folders.get(lastSelectedPosition).setSelected(0);
                           folders.get(position).setSelected(1);
                           lastSelectedPosition = position;

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("FilesList", folders.get(position).getVideos());
                        // The position is stored as text, not as an int.
                        bundle.putString("group_pos", String.valueOf(position));
                        bundle.putString("bucket_id", folders.get(position).getBucketId());


                            // alternates between the in-activity list and a separate screen
                            clickCount++;
                            // The first tap raises clickCount to 1, which is odd, so the list
                            // activity starts directly; the second tap makes it 2 and goes through
                            // showAdThenOpenVideoList.
                            if ((clickCount%2)==0)
                                ((saxvideoplayer_FirstActivity) context).showAdThenOpenVideoList(bundle);
                            else {
                                Intent intent = new Intent(context, saxvideoplayer_VideoListActivity.class);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }

                    }
                }
            });
            folderHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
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



    /**
     * One holder serves both layouts; fields whose ids are missing from the inflated layout stay
     * null.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        FrameLayout rootView;
        RelativeLayout selectionBg, adLayout;
        saxvideoplayer_CustomTextView folderName,noVideo;
        LinearLayout nativeAdContainer;

        public FolderViewHolder(View itemView) {
            super(itemView);
            rootView = (FrameLayout) itemView.findViewById(R.id.rootview);
            selectionBg = (RelativeLayout) itemView.findViewById(R.id.selection_bg);
            folderName = (saxvideoplayer_CustomTextView) itemView.findViewById(R.id.folder_name);
            noVideo = (saxvideoplayer_CustomTextView) itemView.findViewById(R.id.no_video);
            adLayout = (RelativeLayout) itemView.findViewById(R.id.ad_layout);
            nativeAdContainer = (LinearLayout) itemView.findViewById(R.id.native_app_ad_container);
        }
    }

    /**
     * The first toggle of a position selects it, and the next removes it.
     */
    public void toggleSelection(int position) {
        setSelected(position, !selectedItems.get(position));
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Returns the live array; clearSelection and setFolders replace it, so a kept reference goes
     * stale.
     */
    public SparseBooleanArray getSelectedItems() {
        return selectedItems;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Swaps in a new empty array, ends selection mode, redraws and notifies the activity.
     */
    public void clearSelection() {
        selectionMode = false;
        selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
        activity.updateSelectionUi(context);
    }
}
