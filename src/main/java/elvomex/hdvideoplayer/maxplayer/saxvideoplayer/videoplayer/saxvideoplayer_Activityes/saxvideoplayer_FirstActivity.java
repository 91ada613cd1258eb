/*
 * Lists the device's scanned videos grouped by folder, with toolbar search, a last-played
 * shortcut, multi-select delete and properties, and interstitial or native ads shown before some
 * screens open. onCreate builds the toolbar, then initData, initViews and startMediaScan, which
 * either creates a VideoLoader with this activity as listener or first asks for storage
 * permission, with onRequestPermissionsResult creating the loader once it is granted. Scan results
 * arrive in onLoaded, which refreshes the caches held in VideoData, sorts the folders and calls
 * populateFolders. populateFolders fills the static PlaybackQueue.queue with one FolderItem per
 * folder, and fills PlaybackQueue.history with the same items plus null slots; history is what the
 * adapter shows. The selection handlers index into history but compare counts against queue, so
 * the two lists must be rebuilt together.
 */
package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Activityes;

import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.R;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.Splash.AdUnitIds;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.Splash.AppController;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.Splash.LoadingDialog;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Extra.AdManager;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Extra.ConnectPrefs;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Extra.PlaybackQueue;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_newMethord.ListingCallbacks;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_newMethord.ListingView;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_newMethord.VideoData;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_newMethord.VideoLoader;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_widgets.saxvideoplayer_ClearableAutoCompleteTextView;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_widgets.saxvideoplayer_CustomTextView;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FolderAdapter;
import app.adapters.SearchAdapter;
import models.FolderItem;
import models.VideoItem;
import utils.FolderSorter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Receives scan results through ListingCallbacks.Listener (onLoaded) and keeps the folder list,
 * search box and selection menus in step with PlaybackQueue.
 */
public class saxvideoplayer_FirstActivity extends AppCompatActivity implements
        ListingCallbacks.Listener,
        ListingView {

    /**
     * Set to this activity in onCreate before the toolbar and views are built; it is used for
     * dialogs, preferences, the layout manager and the folder adapter.
     */
    Context context;
    /**
     * Static, so code outside this instance can reach the adapter. initViews assigns a
     * one-argument adapter first, and populateFolders replaces it with one backed by
     * PlaybackQueue.history.
     */
    public static FolderAdapter folderAdapter;
    /**
     * The VideoData from the most recent onLoaded; it is null until the first scan result arrives,
     * and populateFolders reads it without a check.
     */
    VideoData folderData;
    /**
     * Created with this activity and the argument 3, either in startMediaScan or after permission
     * is granted; this activity is then set as its listener.
     */
    VideoLoader mediaScanner;
    private RecyclerView recyclerView;
    /**
     * Reset to an empty list in populateFolders and otherwise only written to the log by the
     * search click handler.
     */
    ArrayList<VideoItem> videoList;
    public saxvideoplayer_CustomTextView titleView;
    /**
     * populateFolders passes this same list object to the SearchAdapter after filling it with
     * every scanned video. The search click handler later clears it and refills it with the chosen
     * video and its duplicates, then sends it to the player.
     */
    ArrayList<VideoItem> searchResults;
    LinearLayout lastPlayLayout;
    LinearLayout fabLayout, bottomMenuLayout;
    ImageView selectAllButton, deleteButton, shareButton;
    public saxvideoplayer_ClearableAutoCompleteTextView searchBox;
    SearchAdapter searchAdapter;
    private Toolbar toolbar;
    public ImageView searchIcon;
    private ProgressBar loadingBar;
    AdManager adManager;
    /**
     * Holds the folder keys from the last populateFolders call, in the key order of the folder
     * map.
     */
    ArrayList<String> groupNames = new ArrayList<>();

    /**
     * Converts a byte count into a string with the largest 1024-based unit that keeps the value at
     * 1 or more, with at most one decimal digit. Example: 1536 gives log10(1536)/log10(1024) of
     * about 1.06, which truncates to 1, and 1536/1024 = 1.5, so the result is "1.5 KB". A value of
     * 500 stays at index 0 and gives "500 B". Zero and negative sizes return "0" early, so log10
     * never receives them.
     */
    public static String formatSize(long size) {
        if (size <= 0)
            return "0";

        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // Truncating the base-1024 logarithm picks the unit index: 0 for B, 1 for KB, 2 for MB,
        // and so on.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));

        // The pattern adds grouping separators and drops a trailing zero, so 2.0 prints as "2" and
        // 1.25 prints as "1.2" under the default HALF_EVEN rounding.
        DecimalFormat dec = new DecimalFormat("#,##0.#");

        return dec.format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Returns every item that appears at least twice in the list, using VideoItem's equals and
     * hashCode. seen.add returns false on the second and later sightings. Example: [a, b, a, a]
     * gives {a}; each repeated item appears once whatever its count. An empty list gives an empty
     * set, and the order of the input is not kept.
     */
    public static Set<VideoItem> findDuplicates(List<VideoItem> listContainingDuplicates) {
        final Set<VideoItem> duplicates = new HashSet<VideoItem>();
        final Set<VideoItem> seen = new HashSet<VideoItem>();

        for (VideoItem item : listContainingDuplicates) {
            if (!seen.add(item)) {
                duplicates.add(item);
            }
        }
        return duplicates;
    }

    /**
     * On Android M and later, a permission that is not granted is added to the list. The method
     * then returns false only when the system says no rationale should be shown, as happens on a
     * first request or after the user chose not to be asked again. Below M nothing is added and
     * the result is always true.
     */
    private boolean checkPermission(List<String> list, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            list.add(permission);
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked here. The "Read Storage" label list only decides
     * which branch runs, and both branches request the same permission array with request code 1,
     * whose answer arrives in onRequestPermissionsResult.
     */
    private void requestStoragePermissions() {
        List<String> listPermissionsNeeded = new ArrayList<>();
        List<String> permissionStrings = new ArrayList<>();

        if (!checkPermission(permissionStrings, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            listPermissionsNeeded.add("Read Storage");

        // When the permission is already granted, the list stays empty and no request is made.
        if (permissionStrings.size() > 0) {
            if (listPermissionsNeeded.size() > 0)
                for (int i = 0; i < 1; i++) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        requestPermissions(permissionStrings.toArray(new String[permissionStrings.size()]), 1);

                }
            else {
                Log.e("outsiceforloop0", "forloop");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    requestPermissions(permissionStrings.toArray(new String[permissionStrings.size()]), 1);
            }
        }

    }

    /**
     * Creates the two lists before initViews starts the scan, so they exist whenever onLoaded and
     * populateFolders run.
     */
    private void initData() {
        videoList = new ArrayList<>();
        searchResults = new ArrayList<>();
        initViews();
    }

    /**
     * Looks up the layouts and menu buttons, configures the list, wires the last-played shortcut,
     * then starts the scan and wires the bottom-menu buttons.
     */
    @SuppressLint("WrongConstant")
    private void initViews() {
        bottomMenuLayout = (LinearLayout) findViewById(R.id.lin_bottom_menu);
        loadingBar = (ProgressBar) findViewById(R.id.images_loader);
        LinearLayout noMediaLayout = (LinearLayout) findViewById(R.id.noMediaLayout);
        fabLayout = (LinearLayout) findViewById(R.id.lin_fab_button);
        lastPlayLayout = (LinearLayout) findViewById(R.id.lin_last_play);

        selectAllButton = (ImageView) findViewById(R.id.menu_allselect);
        deleteButton = (ImageView) findViewById(R.id.menu_delete);
        shareButton = (ImageView) findViewById(R.id.menu_share);

        recyclerView = (RecyclerView) findViewById(R.id.album_recyclerview);
        // setHasFixedSize tells the RecyclerView that item changes do not change its own size.
        // setItemViewCacheSize keeps up to 20 off-screen item views ready for reuse.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // A GridLayoutManager with a span count of 1 lays the folders out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        lastPlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shortcut needs at least one folder in the queue and a stored last position
                // or last group. The position string is passed through Integer.valueOf, so it must
                // hold a decimal integer. Request code 200 routes the player's return through
                // onActivityResult.
                if (PlaybackQueue.queue.size() <= 0) {
                    Toast.makeText(getApplicationContext(), "No any video available for playback", Toast.LENGTH_SHORT).show();
                } else if (!ConnectPrefs.readString(context, "LAST_POSITON1").isEmpty() ||
                        !ConnectPrefs.readString(context, "LAST_GROUP_POSITON1").isEmpty()) {
                    Intent intent = new Intent(context, saxvideoplayer_VideoPlayActivity.class);
                    intent.putExtra("position", Integer.valueOf(ConnectPrefs.readString(context, "LAST_POSITON1")));
                    intent.putExtra("group", ConnectPrefs.readString(context, "LAST_GROUP_POSITON1"));
                    intent.putExtra("type", "lastplay");
                    intent.putExtra("loadad", true);
                    startActivityForResult(intent, 200);
                }
            }
        });
        // Gives the static adapter a value right away, because onBackPressed and the menu handlers
        // call it before the first onLoaded replaces it.
        folderAdapter = new FolderAdapter(saxvideoplayer_FirstActivity.this);
        // The scan starts before setupClickListeners runs. The listeners only read button fields
        // that were assigned above.
        startMediaScan();
        setupClickListeners();

    }

    /**
     * Shows a dialog that cannot be cancelled and has a single button, which opens the system
     * screen for granting this package permission to change system settings. It is shown from
     * onRequestPermissionsResult whenever Settings.System.canWrite is false.
     */
    private void showWriteSettingsDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Important!");
        alertDialog.setCancelable(false);
        alertDialog.setMessage("Need write setting permission to set screen brightnes, screen rotation, sound profile in video plyer & cutter");
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse(("package:" + getPackageName())));
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });
        alertDialog.show();
    }

    /**
     * Must run before initData, because populateFolders, updateSelectionUi and setSearchClosed all
     * use titleView, searchBox and searchIcon, which are assigned here from the toolbar layout.
     */
    public void setupToolbar(int titleId, boolean backButtonEnabled) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (saxvideoplayer_CustomTextView) toolbar.findViewById(R.id.tv_tital);
        titleView.setText(getResources().getString(titleId));
        setSupportActionBar(toolbar);
        this.toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_overflow));

        this.searchIcon = (ImageView) this.toolbar.findViewById(R.id.search_icon);
        this.searchBox = (saxvideoplayer_ClearableAutoCompleteTextView) toolbar.findViewById(R.id.search_box);
        // Search starts collapsed, and setSearchClosed switches between the search box and the
        // title with the search icon.
        this.searchBox.setVisibility(View.GONE);
        this.searchBox.setOnClearListener(new saxvideoplayer_ClearableAutoCompleteTextView.OnClearListener() {
            @Override
            public void onClear() {
                searchBox.setText("");
            }
        });
        // The up arrow closes search.
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSearchClosed(true);
            }
        });
        // The action bar's own title is hidden because titleView inside the toolbar shows the
        // title text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ActionBar supportActionBar = getSupportActionBar();
        // backButtonEnabled switches the home, up-arrow and custom-view display together; onCreate
        // passes false, so the up arrow appears only while search is open.
        if (backButtonEnabled) {
            supportActionBar.setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
        } else {
            supportActionBar.setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowCustomEnabled(false);
        }

        this.searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSearchClosed(false);
            }
        });

        // A long press closes search. Returning false leaves the long click unconsumed, so the
        // view's own long-click handling still runs.
        this.searchBox.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setSearchClosed(true);
                return false;
            }
        });


        // Builds a play list with the chosen suggestion first, followed by every item that occurs
        // more than once among the adapter's items. It starts the player with request code 200 and
        // marks PlaybackQueue as loading. The "pos" extra is the adapter position of the tapped
        // suggestion.
        this.searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("positionofsearch", String.valueOf(videoList));
                searchAdapter.getFilter();
                // The item is read from searchAdapter.items at the tapped position, so the
                // position must index the adapter's current, possibly filtered, list.
                VideoItem item = searchAdapter.items.get(position);

                searchResults.clear();
                searchResults.add(item);
                searchResults.addAll(findDuplicates(searchAdapter.getItems()));

                Intent intent = new Intent(saxvideoplayer_FirstActivity.this, saxvideoplayer_VideoPlayActivity.class);

                intent.putExtra("pos", position);
                intent.putExtra("data", searchResults);
                intent.putExtra("type", "file");
                startActivityForResult(intent, 200);
                // This flag is set after the player is started and is cleared again in
                // onActivityResult.
                PlaybackQueue.isLoading = true;

                // Collapse search by hand.
                searchBox.setVisibility(View.GONE);
                // These steps repeat the closed branch of setSearchClosed, except that the action
                // bar's up-arrow flags are left unchanged.
                searchIcon.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
                searchBox.setText("");
            }
        });
    }

    /**
     * Clears the path cache, the folder map and the video cache held in VideoData, then refills
     * each from the freshly scanned paths, grouped folders and videos. Next it stores a sorted
     * copy of the folders and rebuilds the list. The null checks guard only the clear calls; the
     * addAll and putAll calls that follow expect the collections to exist.
     */
    @Override
    public void onLoaded(VideoData folderData) {
        this.folderData = folderData;
        if (this.folderData.getPathCache() != null)
            this.folderData.getPathCache().clear();
        this.folderData.getPathCache().addAll(this.folderData.getPaths());

        if (this.folderData.getFolders() != null)
            this.folderData.getFolders().clear();
        this.folderData.getFolders().putAll(this.folderData.getGroupedFolders());

        if (this.folderData.getVideoCache() != null)
            this.folderData.getVideoCache().clear();
        this.folderData.getVideoCache().addAll(this.folderData.getVideos());

        // populateFolders reads the folders back through getFolders, so the sorted map must be
        // stored before it is called.
        this.folderData.setFolders(FolderSorter.sort(this.folderData.getFolders()));
        populateFolders();
    }

    /**
     * With one or more folders selected, shows the bottom menu, hides the floating button and sets
     * the title to the count, for example "2 selected". With none selected, it does the reverse
     * and restores the app name. The context argument is not read.
     */
    public void updateSelectionUi(Context context) {
        if (folderAdapter.getSelectedCount() > 0) {
            bottomMenuLayout.setVisibility(View.VISIBLE);
            fabLayout.setVisibility(View.GONE);
        } else {
            bottomMenuLayout.setVisibility(View.GONE);
            fabLayout.setVisibility(View.VISIBLE);
        }

        if (bottomMenuLayout.getVisibility() == View.VISIBLE) {
            titleView.setText(String.valueOf(folderAdapter.getSelectedCount()) + " selected");
        } else {
            titleView.setText(getResources().getString(R.string.app_name));
        }

    }

    /**
     * Shows a loading dialog that cannot be cancelled, then requests an interstitial ad.
     * VideoListActivity is opened with the given extras once the ad closes, or at once if the ad
     * fails to load, so the list opens in either case.
     */
    public void showAdThenOpenVideoList(Bundle extras) {

        LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.setCancelable(false);
        loadingDialog.show(getFragmentManager(), "");

        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdUnitIds.admobInterstitialId);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLoaded() {
                // The ad is shown before the loading dialog is dismissed, so the dialog stays up
                // until the ad takes over the screen.
                interstitialAd.show();
                loadingDialog.dismiss();

                Log.e("admob AdLoaded", ":-");
            }

            @Override
            public void onAdClosed() {
                Intent i = new Intent(saxvideoplayer_FirstActivity.this, saxvideoplayer_VideoListActivity.class);
                i.putExtras(extras);
                startActivity(i);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadingDialog.dismiss();
                Log.e("admob Fail to load", ":-" + errorCode);

                Intent i = new Intent(saxvideoplayer_FirstActivity.this, saxvideoplayer_VideoListActivity.class);
                i.putExtras(extras);
                startActivity(i);
            }

            @Override
            public void onAdImpression() {
            }
        });
    }

    /**
     * Loads one small native ad into nativeView; adProgressView is the progress view, hidden on both
     * success and failure.
     */
    public void loadNativeAd(LinearLayout nativeView, RelativeLayout adProgressView) {
        // The builder is tied to the native ad unit id, and the unified-ad callback below fills
        // the small ad layout with the loaded ad's assets.
        AdLoader.Builder builder = new AdLoader.Builder(this, AdUnitIds.admobNativeId);
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The progress view is hidden as soon as an ad arrives; onAdFailedToLoad
                        // hides it on the failure path.
                        adProgressView.setVisibility(View.GONE);

                        // The ad view is inflated without a parent and attached to nativeView only
                        // after all its assets are set.
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                                .inflate(R.layout.ad_unit_admob_small, null);

                        // Get the video controller for the ad.
                        VideoController vc = unifiedNativeAd.getVideoController();

                        // The video-end callback only calls the default implementation.
                        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                            @Override
                            public void onVideoEnd() {
                                super.onVideoEnd();
                            }
                        });

                        MediaView mediaView = adView.findViewById(R.id.ad_media);
                        ImageView mainImageView = adView.findViewById(R.id.ad_image);
                        // Show the media view for video ads, otherwise the first image.
                        if (vc.hasVideoContent()) {
                            adView.setMediaView(mediaView);
                            mainImageView.setVisibility(View.GONE);
                        } else {
                            // For ads without video, the first entry of getImages is shown, so
                            // this branch expects the ad to carry at least one image.
                            adView.setImageView(mainImageView);
                            mediaView.setVisibility(View.GONE);
                            NativeAd.Image image = unifiedNativeAd.getImages().get(0);
                            mainImageView.setImageDrawable(image.getDrawable());
                        }

                        // Set other ad assets.
                        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                        adView.setBodyView(adView.findViewById(R.id.ad_body));
                        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                        adView.setPriceView(adView.findViewById(R.id.ad_price));
                        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                        adView.setStoreView(adView.findViewById(R.id.ad_store));
                        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

                        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());


                        ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
                        ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

                        // A missing icon is set to GONE, which frees its space. A missing price,
                        // store, rating or advertiser is set to INVISIBLE, which keeps the layout
                        // the same size.
                        if (unifiedNativeAd.getIcon() == null) {
                            adView.getIconView().setVisibility(View.GONE);
                        } else {
                            ((ImageView) adView.getIconView()).setImageDrawable(
                                    unifiedNativeAd.getIcon().getDrawable());
                            adView.getIconView().setVisibility(View.VISIBLE);
                        }

                        if (unifiedNativeAd.getPrice() == null) {
                            adView.getPriceView().setVisibility(View.INVISIBLE);
                        } else {
                            adView.getPriceView().setVisibility(View.VISIBLE);
                            ((TextView) adView.getPriceView()).setText(unifiedNativeAd.getPrice());
                        }

                        if (unifiedNativeAd.getStore() == null) {
                            adView.getStoreView().setVisibility(View.INVISIBLE);
                        } else {
                            adView.getStoreView().setVisibility(View.VISIBLE);
                            ((TextView) adView.getStoreView()).setText(unifiedNativeAd.getStore());
                        }

                        if (unifiedNativeAd.getStarRating() == null) {
                            adView.getStarRatingView().setVisibility(View.INVISIBLE);
                        } else {
                            ((RatingBar) adView.getStarRatingView())
                                    .setRating(unifiedNativeAd.getStarRating().floatValue());
                            adView.getStarRatingView().setVisibility(View.VISIBLE);
                        }

                        if (unifiedNativeAd.getAdvertiser() == null) {
                            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                        } else {
                            ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
                            adView.getAdvertiserView().setVisibility(View.VISIBLE);
                        }
                        // setNativeAd is called after all asset views are registered and filled,
                        // which ties those views to this ad.
                        adView.setNativeAd(unifiedNativeAd);

                        // Removing earlier children means a later load replaces the shown ad
                        // instead of adding a second one.
                        nativeView.removeAllViews();
                        nativeView.addView(adView);
                    }
                });

        // Default video options are passed so that video ads can be delivered to this loader.
        VideoOptions videoOptions = new VideoOptions.Builder().build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        // Of these callbacks, only the failure callback changes the UI, by hiding the progress
        // view. The others log or call the default implementation.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.e("Sam's", "native click : ");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.e("Sam's", "native closed : ");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adProgressView.setVisibility(View.GONE);

                Log.e("Sam's", "Failed to load native: " + errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        }).build();

        // One ad request is made per call, using an empty AdRequest.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Removes the MediaStore files-table row whose DATA column equals the file's canonical path,
     * using the application instance's content resolver. If the canonical path cannot be resolved,
     * the absolute path is used instead. When no row matched and the absolute path differs from
     * the canonical one, as with a symlinked storage path, the delete is retried with the absolute
     * path. The method itself makes no File.delete call.
     */
    public void deleteFromMediaStore(File file) {
        ContentResolver resolver = AppController.getInstance().getApplicationContext().getContentResolver();
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (Exception e) {
            canonicalPath = file.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        int result = resolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        // resolver.delete returns the number of rows removed, so 0 means the canonical path was
        // not found in the table.
        if (result == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                resolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
                Log.e("TAG", "deleteFiles:--------- " + absolutePath);
            }
        }
    }

    /**
     * Wraps the path in a File so that the canonical-then-absolute lookup in deleteFromMediaStore
     * applies.
     */
    public void deleteFileByPath(String filePath) {
        deleteFromMediaStore(new File(filePath));
    }

    /**
     * true collapses search: it clears the text, shows the title and search icon, hides the box
     * and the keyboard, and turns off the up arrow. false expands it: it turns the up arrow on,
     * shows and focuses the box, hides the title and icon, and asks for the keyboard.
     */
    @SuppressLint("WrongConstant")
    protected void setSearchClosed(boolean closed) {
        if (closed) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowCustomEnabled(false);
            this.searchBox.setText("");
            this.titleView.setVisibility(View.VISIBLE);
            this.searchBox.setVisibility(View.GONE);
            this.searchIcon.setVisibility(View.VISIBLE);
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.searchBox.getWindowToken(), 0);
            return;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        this.searchIcon.setVisibility(View.GONE);
        this.searchBox.setVisibility(View.VISIBLE);
        // Focus must come before showSoftInput.
        this.searchBox.requestFocus();
        this.titleView.setVisibility(View.GONE);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.searchBox, InputMethodManager.SHOW_IMPLICIT);

    }

    /**
     * Builds one FolderItem per folder key. The directory, path and thumbnail are taken from the
     * folder's first video, so every folder list must be non-empty. The result is published to
     * PlaybackQueue, a new adapter is attached, and the search adapter is rebuilt over all scanned
     * videos.
     */
    public void populateFolders() {
        groupNames = new ArrayList<>();
        groupNames.addAll(folderData.getFolders().keySet());
        HashMap<String, List<VideoItem>> folderMap = folderData.getFolders();
        ArrayList<FolderItem> folderItems = new ArrayList<>();
        for (String folderKey : folderMap.keySet()) {
            List<VideoItem> list = folderMap.get(folderKey);
            ArrayList<VideoItem> videos = new ArrayList<>();
            videos.addAll(list);
            FolderItem folderItem = new FolderItem();
            folderItem.setFolderName(folderKey);
            folderItem.setVideos(videos);
            folderItem.setDirectory(list.get(0).folderPath);
            folderItem.setPath(list.get(0).folderPath);
            folderItem.setVideoCount(String.valueOf(list.size()));
            folderItem.setThumbnail(list.get(0).thumbnail);
            folderItems.add(folderItem);
        }
        // The queue and history are replaced outright; selection and deletion indexes refer to
        // history, the list the adapter shows.
        PlaybackQueue.queue = new ArrayList<>();
        PlaybackQueue.queue.clear();
        PlaybackQueue.queue.addAll(folderItems);
        // history is cleared in place rather than replaced, so the adapter built on this same list
        // sees its new contents.
        PlaybackQueue.history.clear();
        // Insert a null placeholder before every third folder after the first.
        for (int j = 0; j < PlaybackQueue.queue.size(); j++) {
            // Example: a queue of seven folders A to G gives the history [A, B, C, null, D, E, F,
            // null, G]. Queue index j therefore lands at history index j + j/3, so G at 6 lands at
            // 8.
            if (j % 3 == 0 && j != 0) {
                PlaybackQueue.history.add(null);
            }
            PlaybackQueue.history.add(PlaybackQueue.queue.get(j));
        }
        loadingBar.setVisibility(View.GONE);
        // The adapter is built over history, which is the list the selection and delete handlers
        // later index and change.
        this.folderAdapter = new FolderAdapter(saxvideoplayer_FirstActivity.this, context, PlaybackQueue.history);
        recyclerView.setAdapter(folderAdapter);

        // On ACTION_MOVE the listener asks the parent not to intercept touches, so drags stay with
        // the list. Returning false leaves every event unconsumed.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }

        });

        // With a new adapter nothing is selected, so this shows the floating button and restores
        // the app-name title.
        updateSelectionUi(getApplicationContext());
        folderAdapter.notifyDataSetChanged();
        videoList = new ArrayList<>();
        // searchResults holds every scanned video and backs the search adapter.
        searchResults.clear();
        searchResults.addAll(folderData.getVideoCache());
        // A new SearchAdapter is created on each load and attached to the search box, which then
        // suggests from the current searchResults.
        searchAdapter = new SearchAdapter(getApplicationContext(), searchResults);
        this.searchBox.setAdapter(searchAdapter);
    }

    /**
     * Returns true once a loader is created: at once below Android M, or when both storage
     * permissions are already granted. Otherwise it requests permission and returns false, and
     * onRequestPermissionsResult creates the loader later.
     */
    public boolean startMediaScan() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.mediaScanner = new VideoLoader(saxvideoplayer_FirstActivity.this, 3);

        } else if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermissions();
            return false;
        } else {
            this.mediaScanner = new VideoLoader(saxvideoplayer_FirstActivity.this, 3);
        }
        // The listener is attached after construction, and onLoaded receives the results through
        // it.
        this.mediaScanner.setListener(saxvideoplayer_FirstActivity.this);
        return true;
    }

    /**
     * Runs for every request code, including 100 from the settings screen and 200 from the player.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A player started from search stops after its video; later players move on again.
        PlaybackQueue.isLoading = false;
    }


    /**
     * In selection mode, Back never leaves the activity; it clears the selection when the queue
     * holds at least one folder. Outside selection mode, the default behaviour runs.
     */
    @Override
    public void onBackPressed() {

        if (folderAdapter.isSelectionMode()) {
            if (PlaybackQueue.queue.size() > 0) {
                folderAdapter.clearSelection();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * context must be set before setupToolbar and initData, because initViews passes it to the
     * layout manager and to the last-played preference reads. The ads SDK and AdManager are
     * initialized first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        MobileAds.initialize(this,
                AdUnitIds.admobAppId);
        context = saxvideoplayer_FirstActivity.this;
        adManager = new AdManager(getApplicationContext());
        adManager.initialize();

        setupToolbar(R.string.app_name, false);

        initData();
    }

    /**
     * Clearing before inflating prevents duplicate items when the menu is built again. The my_move
     * group is then made visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_album_list_settings, menu);

        menu.setGroupVisible(R.id.my_move, true);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home closes search and turns off the home, up and custom action-bar displays. Settings opens
     * the settings screen behind an interstitial. Both cases then return the default result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                setSearchClosed(true);
                this.searchBox.clearComposingText();
                getSupportActionBar().setDisplayShowHomeEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setDisplayShowCustomEnabled(false);

                break;
            case R.id.settings:
                openSettingsWithAd();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Only the first result is checked, whatever the request code. When it is granted, a new
     * loader is created with this activity as listener. Separately, on Android M and later, the
     * write-settings dialog is shown whenever the app cannot write system settings, whether or not
     * the storage permission was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("requestcode", String.valueOf(grantResults));

        // The length check guards grantResults[0], since the arrays can be empty when a permission
        // request is interrupted.
        if (permissions.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.mediaScanner = new VideoLoader(saxvideoplayer_FirstActivity.this, 3);
            this.mediaScanner.setListener(saxvideoplayer_FirstActivity.this);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                showWriteSettingsDialog();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Follows the same ad-gated pattern as showAdThenOpenVideoList, but the target is the settings
     * screen, started with request code 100. It opens after the ad closes, or at once if loading
     * fails.
     */
    public void openSettingsWithAd() {

        LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.setCancelable(false);
        loadingDialog.show(getFragmentManager(), "");

        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdUnitIds.admobInterstitialId);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
                // The intent is built from the application context, and the result still returns
                // to this activity's onActivityResult.
                Intent i = new Intent(getApplicationContext(), saxvideoplayer_SettingActivity.class);
                startActivityForResult(i, 100);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLoaded() {
                interstitialAd.show();
                loadingDialog.dismiss();
                Log.e("admob AdLoaded", ":-");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadingDialog.dismiss();
                Log.e("admob Fail to load", ":-" + errorCode);
                Intent i = new Intent(getApplicationContext(), saxvideoplayer_SettingActivity.class);
                startActivityForResult(i, 100);
            }

            @Override
            public void onAdImpression() {
            }
        });


    }

    /**
     * Wires the bottom menu: select all, delete and properties; adapter positions index
     * PlaybackQueue.history, where null entries are ad slots.
     */
    public void setupClickListeners() {

        this.selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the selected count equals the queue size (the real folders, not counting
                // null slots), a tap clears the selection. Otherwise every non-null history index
                // is selected. Example: seven folders give a history of nine, and null slots 3 and
                // 7 are skipped.
                if (folderAdapter.getSelectedCount() == PlaybackQueue.queue.size()) {
                    folderAdapter.clearSelection();
                } else {
                    for (int i = 0; i < PlaybackQueue.history.size(); i++) {
                        if (PlaybackQueue.history.get(i) != null)
                            folderAdapter.setSelected(i, true);
                        // The bottom menu and title are refreshed on every pass of the loop, so
                        // after the last pass the title shows the full count.
                        boolean hasSelection = folderAdapter.getSelectedCount() > 0;
                        if (hasSelection && saxvideoplayer_FirstActivity.this.bottomMenuLayout.getVisibility() == View.GONE) {
                            saxvideoplayer_FirstActivity.this.bottomMenuLayout.setVisibility(View.VISIBLE);
                        } else if (!hasSelection && saxvideoplayer_FirstActivity.this.bottomMenuLayout.getVisibility() == View.VISIBLE) {
                            saxvideoplayer_FirstActivity.this.bottomMenuLayout.setVisibility(View.GONE);
                        }

                        if (bottomMenuLayout.getVisibility() == View.VISIBLE) {
                            titleView.setText(String.valueOf(folderAdapter.getSelectedCount()) + " selected");
                        }

                    }
                }
            }
        });
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(" Delete ");
                builder.setMessage("Are you sure?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The selection keys are history positions, and SparseBooleanArray keeps
                        // its keys in ascending order, so the selected array is ascending.
                        SparseBooleanArray checked = folderAdapter.getSelectedItems();
                        int[] selected = new int[checked.size()];
                        StringBuilder selectedIds = new StringBuilder();
                        for (int j = 0; j < checked.size(); j++) {
                            if (checked.valueAt(j)) {
                                selected[j] = checked.keyAt(j);
                                selectedIds.append(checked.keyAt(j)).append(":");
                            }
                        }
                        // Lookups use this snapshot of history, so selected[m] keeps meaning the
                        // same folder while the real history shrinks.
                        ArrayList<FolderItem> list = new ArrayList<>();
                        list.addAll(PlaybackQueue.history);
                        // Walk backwards so removing by index does not shift the remaining selections.
                        for (int m = selected.length - 1; m >= 0; m--) {
                            // Example: with selected [1, 4], index 4 is removed from history first
                            // and index 1 after it, so index 1 still points at the right folder.
                            for (int videoIndex = 0; videoIndex < list.get(selected[m]).getVideos().size(); videoIndex++) {
                                try {
                                    File file = new File((list.get(selected[m]).getVideos().get(videoIndex).path));
                                    // Only existing regular files get their MediaStore rows
                                    // removed; any other path shows a toast. Each file has its own
                                    // try block, so one failure does not stop the rest.
                                    if (file.exists() && file.isFile()) {
                                        deleteFileByPath(file.getAbsolutePath());
                                    } else {
                                        Toast.makeText(getApplicationContext(), "not exits ", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    Log.e("TAG", "onClick: errror " + e);
                                }

                            }
                            // The folder is removed from queue by equality and from history by int
                            // index, which keeps the two lists matching.
                            PlaybackQueue.queue.remove(list.get(selected[m]));
                            PlaybackQueue.history.remove(selected[m]);
                        }
                        // The adapter is handed the shortened history. The bottom menu is hidden,
                        // and the selection is cleared only while folders remain.
                        folderAdapter.setFolders(PlaybackQueue.history);

                        bottomMenuLayout.setVisibility(View.GONE);
                        if (PlaybackQueue.queue.size() > 0) {
                            folderAdapter.clearSelection();
                        }

                    }
                });
                // "No" only cancels the dialog, so nothing is deleted.
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a properties dialog for the selected folders: their total video count and
                // total size. Selection keys index history, as in the delete handler.
                SparseBooleanArray checked = folderAdapter.getSelectedItems();
                int[] selected = new int[checked.size()];
                ArrayList<FolderItem> list = new ArrayList<>();
                StringBuilder selectedIds = new StringBuilder();
                for (int j = 0; j < checked.size(); j++) {
                    if (checked.valueAt(j)) {
                        selected[j] = checked.keyAt(j);
                        selectedIds.append(checked.keyAt(j)).append(":");

                        list.add(PlaybackQueue.queue.get(j));
                    }
                }
                int total = 0;
                long size = 0;
                for (int m = 0; m < selected.length; m++) {
                    for (int videoIndex = 0; videoIndex < PlaybackQueue.history.get(selected[m]).getVideos().size(); videoIndex++) {
                        // Each video's size field is parsed as a long byte count, so it must hold
                        // a decimal integer string. Example: folders holding 3 and 2 videos give
                        // "5 videos", and sizes summing to 1536 show as "1.5 KB".
                        size = size + Long.parseLong(PlaybackQueue.history.get(selected[m]).getVideos().get(videoIndex).size);

                    }
                    total += PlaybackQueue.history.get(selected[m]).getVideos().size();

                }
                MaterialDialog.Builder dialog = new MaterialDialog.Builder(context);
                dialog.title("Properties");
                dialog.customView(R.layout.multiselectitem_detail_dialog, true);
                dialog.positiveText("Ok");
                dialog.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                });
                MaterialDialog propertiesDialog = dialog.build();
                View positiveAction = propertiesDialog.getActionButton(DialogAction.POSITIVE);
                // The custom view exists once the dialog is built, so its text views can be filled
                // before show is called.
                TextView countTxt = (TextView) propertiesDialog.findViewById(R.id.contain_name);
                TextView sizeTxt = (TextView) propertiesDialog.findViewById(R.id.totalsize_name);
                DecimalFormat formatter = new DecimalFormat("###,###,###");
                String formattedSize = formatter.format(size);
                countTxt.setText(String.valueOf(total) + " videos");
                sizeTxt.setText(formatSize(size));

                propertiesDialog.show();
                // The selection is cleared after the dialog opens, and updateSelectionUi then
                // hides the bottom menu and restores the app-name title.
                folderAdapter.clearSelection();
                updateSelectionUi(getApplicationContext());
            }
        });

    }


}
