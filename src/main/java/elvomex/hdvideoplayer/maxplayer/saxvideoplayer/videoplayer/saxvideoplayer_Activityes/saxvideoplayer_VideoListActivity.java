/*
 * Shows the videos of one folder group passed in by intent and lets the user select, delete,
 * share, sort and choose which fields are displayed, and opens the player or settings, sometimes
 * behind an interstitial ad. onCreate binds the toolbar first, then loadVideoList reads the extras
 * into videoList, derives displayList from it and hands displayList to a static FilesGridAdapter.
 * videoList is the source list: sorting and deletion change it, then displayList is rebuilt and
 * the adapter notified, and deletion also writes it back into the PlaybackQueue.history entry that
 * groupPosition names. Selection lives in the adapter, keyed by display positions, and drives the
 * bottom action bar and the title. Sort order and display-field choices are stored through
 * ConnectPrefs, and the location label follows the stored location field.
 */
package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Activityes;

import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.R;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.Splash.AdUnitIds;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.Splash.AppController;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.Splash.LoadingDialog;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Extra.AdManager;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Extra.ConnectPrefs;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Extra.PlaybackQueue;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Services.VideoComparators;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_widgets.saxvideoplayer_ClearableAutoCompleteTextView;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_widgets.saxvideoplayer_CustomTextView;
import app.adapters.FilesGridAdapter;
import models.VideoItem;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Holds the list screen's views, its two parallel lists and the flags that record which display
 * fields the last field dialog chose; the adapter and play counter are static and shared by every
 * instance.
 */
@SuppressWarnings("Convert2Lambda")
public class saxvideoplayer_VideoListActivity extends AppCompatActivity {
    /**
     * Static, so each new instance created by loadVideoList replaces it, and it outlives the
     * activity; updateSelectionUi, onBackPressed and the click listeners all read it and need
     * loadVideoList to have run first.
     */
    public static FilesGridAdapter videoAdapter;
    /**
     * Counts play requests made through playVideoWithAdEvery3 across all instances in the process;
     * nothing in this class resets it, so the every-third-play pattern continues from one visit to
     * the next.
     */
    public static int clickCount = 0;
    public saxvideoplayer_ClearableAutoCompleteTextView searchBox;
    public saxvideoplayer_CustomTextView locationText;
    public saxvideoplayer_CustomTextView titleText;
    public ImageView searchIcon;
    /**
     * These six flags are cleared by the fields menu handler and set by ApplyFieldsTask for each
     * index it finds, so any field left false is written with its fallback value afterwards.
     */
    boolean lengthChosen;
    boolean resolutionChosen;
    boolean sizeChosen;
    boolean thumbnailChosen;

    boolean fileExtensionChosen;
    boolean locationChosen;
    ImageView selectAllButton;
    ImageView deleteButton;
    ImageView shareButton;
    RelativeLayout bottomToolbar;
    LinearLayout lastPlayLayout;
    Context context;
    AdManager adManager;
    /**
     * Source list of this group's videos; replaced from the intent extras, sorted in place and
     * shrunk on delete, and every change must be followed by fillDisplayList.
     */
    ArrayList<VideoItem> videoList = new ArrayList<>();
    /**
     * Derived from videoList with null slots inserted; this same object is given to the adapter,
     * so it is refilled in place rather than reassigned.
     */
    ArrayList<VideoItem> displayList = new ArrayList<>();
    /**
     * Index into PlaybackQueue.history kept as text; it is parsed with Integer.parseInt and
     * Integer.valueOf, so the "group_pos" extra must hold a decimal number.
     */
    String groupPosition = "0";
    private Toolbar toolbar;
    private RecyclerView recyclerView;

    {
        // The field is already false by default; this initializer runs before the constructor body
        // and changes nothing else.
        sizeChosen = false;
    }

    /**
     * Writes the current videoList back into the history entry for this group so that entry
     * matches what the screen shows, then rebuilds displayList and notifies the adapter; the
     * rebuild has to come before the notify or the adapter would redraw stale positions.
     */
    private void refreshGroupData() {
        // Throws NumberFormatException if groupPosition is not numeric, before the list is
        // rebuilt.
        PlaybackQueue.history.get(Integer.parseInt(this.groupPosition)).setVideos(this.videoList);
        fillDisplayList();
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * Clearing first matters because the method is called again after sorting and deleting;
     * without it every video would be appended a second time after the old entries.
     */
    private void fillDisplayList() {
        this.displayList.clear();
        // Every third entry is preceded by an empty slot in the displayed list
        for (int i = 0; i < this.videoList.size(); i++) {
            // Starting at the fourth video, a null slot is inserted before every third one, so
            // display positions drift from videoList positions. For example, 7 videos give v0
            // v1 v2 null v3 v4 v5 null v6, which is 9 entries, and v6 sits at display index 8.
            // The adapter receives displayList, and the selection keys are displayList positions.
            if (i % 3 == 0 && i != 0) {
                this.displayList.add(null);
            }

            this.displayList.add(this.videoList.get(i));
        }
    }

    /**
     * Binds the list views, reads the extras, builds the lists and attaches the adapter, then
     * wires the last-play row and the bottom-bar buttons. All of this sits in one try block whose
     * catch does nothing, so any exception silently stops the remaining steps; for example, an
     * empty videoList throws at videoList.get(0) when setting the location label, and the
     * last-play and button listeners are then never attached.
     */
    private void loadVideoList() {
        final LinearLayout layoutNoMedia;
        locationText = (saxvideoplayer_CustomTextView) findViewById(R.id.location);
        lastPlayLayout = (LinearLayout) findViewById(R.id.lin_last_play);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.images_loader);
        layoutNoMedia = findViewById(R.id.noMediaLayout);
        recyclerView = findViewById(R.id.Image_recyclerview2);
        // The list stays hidden until the adapter is set, and the bottom bar stays hidden until
        // something is selected.
        recyclerView.setVisibility(View.GONE);
        bottomToolbar = findViewById(R.id.toolbar_bottom);
        bottomToolbar.setVisibility(View.GONE);
        selectAllButton = findViewById(R.id.menu_allselect);
        deleteButton = findViewById(R.id.menu_delete);
        shareButton = findViewById(R.id.menu_share);
        adManager = new AdManager(getApplicationContext());
        boolean adLoaded = adManager.isLoaded();

        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // If the bundle lacks "FilesList", videoList becomes null and the size call in the
                // log below throws into the empty catch.
                this.videoList = (ArrayList<VideoItem>) bundle.getSerializable("FilesList");
                this.groupPosition = bundle.getString("group_pos");
                String bucketId = bundle.getString("bucket_id");
            }
            Log.e("TAG", "lin_video_cutter: " + this.videoList.size() + " ?? " + this.groupPosition);
            fillDisplayList();
            // context is the application context assigned in onCreate before this method runs.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            // The adapter gets displayList, not videoList, so every position it reports, including
            // selection keys, is a display position.
            videoAdapter = new FilesGridAdapter(saxvideoplayer_VideoListActivity.this, context, displayList, Integer.valueOf(this.groupPosition));
            recyclerView.setAdapter(videoAdapter);
            recyclerView.setVisibility(View.VISIBLE);

            // The label shows the parent directory of the first video's path, e.g. a path of
            // /x/Movies/a.mp4 gives /x/Movies.
            locationText.setText(new File(videoList.get(0).path).getParent());

            // ApplyFieldsTask stores 4 under "location" when the Location field (index 4) is
            // chosen and 50 otherwise, so the label shows only when that field is selected.
            if (ConnectPrefs.readIntDefault50(context, "location") == 4) {
                locationText.setVisibility(View.VISIBLE);
            } else {
                locationText.setVisibility(View.GONE);
            }


            // Opens the player at position 0 of this group with type "lastplay" and request code
            // 200; both branches build the same intent, and the stored string compared with the
            // first video's duration only decides whether the extra log call runs.
            lastPlayLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.e("TAG", "onBindViewHolder: " + videoList.size());
                    if (videoList.size() > 0) {
                        String lastPlayed = ConnectPrefs.readString(context, videoList.get(0).bucketName);
                        if (lastPlayed.equals(videoList.get(0).duration)) {
                            Intent intent = new Intent(context, saxvideoplayer_VideoPlayActivity.class);
                            intent.putExtra("position", 0);
                            intent.putExtra("group", groupPosition);
                            intent.putExtra("type", "lastplay");
                            startActivityForResult(intent, 200);

                            return;
                        }
                        Log.e("TAG", "onClick:------ 0000000000");

                        Intent intent = new Intent(context, saxvideoplayer_VideoPlayActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("group", groupPosition);
                        intent.putExtra("type", "lastplay");
                        startActivityForResult(intent, 200);
                    }
                }
            });
            // Must follow the view lookups above because the listeners use selectAllButton,
            // deleteButton and shareButton, and updateSelectionUi needs titleText from
            // setupToolbar.
            setupClickListeners();
            updateSelectionUi(this.getApplicationContext());

            Random rand = new Random();

            int randomNum = rand.nextInt(3);
            Log.e("TAG", "run: " + randomNum);
        } catch (Exception ex) {
        }
    }


    /**
     * Shows a non-cancelable loading dialog, requests an interstitial and opens the player only
     * once the ad is closed or fails to load, so the player never starts while the ad is still
     * loading; the dialog is dismissed in both of those callbacks.
     */
    @SuppressLint({"StaticFieldLeak"})
    public void showAdThenPlay(final int position, final int group, final Bundle extras) {
        final LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.setCancelable(false);
        loadingDialog.show(getFragmentManager(), "");

        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdUnitIds.admobInterstitialId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {


            @Override
            public void onAdLoaded() {
                // The ad is shown before the dialog is dismissed, so the screen is covered
                // throughout.
                interstitialAd.show();
                loadingDialog.dismiss();
                Log.e("admob AdLoaded", ":-");
            }


            @Override
            public void onAdClosed() {
                // Extras are merged after the explicit values, so a key such as "position" or
                // "type" present in the passed bundle replaces the value set just before it.
                Intent i = new Intent(getApplicationContext(), saxvideoplayer_VideoPlayActivity.class);
                i.putExtra("position", position);
                // The group goes out as text, matching the form the last-play row sends from
                // groupPosition.
                i.putExtra("group", String.valueOf(group));
                i.putExtra("type", "folder");
                i.putExtras(extras);
                startActivityForResult(i, 200);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // On failure the dialog is closed and the player is opened with the same extras as
                // after a closed ad, so a missing ad does not block playback.
                loadingDialog.dismiss();
                Log.e("admob Fail to load", ":-" + errorCode);
                Intent i = new Intent(getApplicationContext(), saxvideoplayer_VideoPlayActivity.class);
                i.putExtra("position", position);
                i.putExtra("group", String.valueOf(group));
                i.putExtra("type", "folder");
                i.putExtras(extras);
                startActivityForResult(i, 200);
            }


            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }


    public void updateSelectionUi(Context context) {
        // The selected count drives two modes. Above zero, the bottom action bar
        // replaces the last-play row; at zero, the row returns and the title shows the first
        // video's name, which needs a non-empty videoList.
        if (videoAdapter.getSelectedCount() > 0) {
            bottomToolbar.setVisibility(View.VISIBLE);
            lastPlayLayout.setVisibility(View.GONE);
        } else {
            bottomToolbar.setVisibility(View.GONE);
            lastPlayLayout.setVisibility(View.VISIBLE);
        }
        // Checks the visibility just set above, so the title is either the selected count, e.g. "3
        // selected", or the first video's bucket name.
        if (bottomToolbar.getVisibility() == View.VISIBLE) {
            titleText.setText(videoAdapter.getSelectedCount() + " selected");
        } else {
            titleText.setText(videoList.get(0).bucketName);
        }
    }


    /**
     * Requests one native ad and, when it arrives, fills a small ad layout and puts it into
     * adFrame in place of whatever adFrame held; on failure only the progress view is hidden and
     * adFrame is left as it was.
     */
    public void loadNativeAd(final LinearLayout adFrame, final RelativeLayout adProgressView) {


        AdLoader.Builder builder = new AdLoader.Builder(saxvideoplayer_VideoListActivity.this, AdUnitIds.admobNativeId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @SuppressLint({"InflateParams", "CutPasteId"})
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // The progress view is hidden as soon as an ad arrives, before the ad view is
                // built.
                adProgressView.setVisibility(View.GONE);
                // Inflated without a parent because it is attached to adFrame at the end of this
                // callback.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unit_admob_small, null);

                VideoController vc = ad.getVideoController();

                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();
                    }
                });


                MediaView mediaView = adView.findViewById(R.id.ad_media);
                ImageView mainImageView = adView.findViewById(R.id.ad_image);
                // Video ads are shown in the MediaView and the static image is hidden; otherwise
                // the first image from getImages() is shown, so a non-video ad is expected to
                // carry at least one image.
                if (vc.hasVideoContent()) {
                    adView.setMediaView(mediaView);
                    mainImageView.setVisibility(View.GONE);
                } else {
                    adView.setImageView(mainImageView);
                    mediaView.setVisibility(View.GONE);

                    List<NativeAd.Image> images = ad.getImages();
                    mainImageView.setImageDrawable(images.get(0).getDrawable());
                }

                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setBodyView(adView.findViewById(R.id.ad_body));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                adView.setPriceView(adView.findViewById(R.id.ad_price));
                adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                adView.setStoreView(adView.findViewById(R.id.ad_store));
                adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

                ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
                ((TextView) adView.getBodyView()).setText(ad.getBody());
                ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());


                // The icon collapses with GONE when absent, while price, store, rating and
                // advertiser below use INVISIBLE, so those keep their layout space and the ad's
                // shape stays fixed.
                if (ad.getIcon() == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
                    adView.getIconView().setVisibility(View.VISIBLE);
                }

                if (ad.getPrice() == null) {
                    adView.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getPriceView()).setText(ad.getPrice());
                }

                if (ad.getStore() == null) {
                    adView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getStoreView()).setText(ad.getStore());
                }

                if (ad.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    ((RatingBar) adView.getStarRatingView()).setRating(ad.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }

                if (ad.getAdvertiser() == null) {
                    adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                }


                // The ad is attached only after every asset view has been registered and filled,
                // so the SDK sees the complete set of views belonging to this ad.
                adView.setNativeAd(ad);
                // Clearing first keeps a single ad view in the frame when the method is called
                // again for the same frame.
                adFrame.removeAllViews();

                adFrame.addView(adView);
            }
        });
        // Default video options are passed so the loader accepts native ads with video content,
        // which the MediaView branch above handles.
        VideoOptions adOptions = new VideoOptions.Builder().build();
        NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder();
        optionsBuilder.setVideoOptions(adOptions);

        builder.withNativeAdOptions(optionsBuilder.build());

        builder.withAdListener(new AdListener() {


            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.e("Tm's", "native click : ");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.e("Tm's", "native closed : ");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Hiding the progress view here ends the loading indicator whether or not an ad
                // came back.
                adProgressView.setVisibility(View.GONE);
                Log.e("Tm's", "Failed to load native: " + errorCode);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
        AdLoader adLoader = builder.build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }


    /**
     * Removes the MediaStore row whose DATA column equals the file's canonical path; if no row
     * matched and the absolute path differs, such as when the path has ".." segments or passes
     * through a symlink, it tries again with the absolute path. The removal goes through the
     * content resolver only; no File.delete call is made here.
     */
    public void deleteFromMediaStore(final File file) {
        // The application-wide context is used, so the call needs AppController to be set up but
        // not this activity's own context.
        ContentResolver resolver = AppController.getInstance().getApplicationContext().getContentResolver();
        String path;
        try {
            path = file.getCanonicalPath();
        } catch (Exception e) {
            // If resolving the canonical path fails, the absolute path is used for the first
            // attempt, and the retry below is then skipped because both paths are equal.
            path = file.getAbsolutePath();
        }

        Uri uri = MediaStore.Files.getContentUri("external");
        int result = resolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{path});
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(path)) {
                resolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    /**
     * Wraps a path string in a File and hands it to deleteFromMediaStore.
     */
    public void deleteFileByPath(String path) {
        File file = new File(path);
        deleteFromMediaStore(file);
    }


    /**
     * Maps the stored sort index to a comparator: 0 bucket name, 1 duration, 2 size, 3 name, 4
     * MIME type, 5 date added, 6 resolution; e.g. index 2 sorts by size. Any other index returns
     * early with neither a sort nor a rebuild. The method neither notifies the adapter nor writes
     * the history entry; the sort menu handler notifies afterwards.
     */
    public void sortVideos(ArrayList<VideoItem> videoItems) {
        Comparator<VideoItem> videoComparator;

        if (ConnectPrefs.readSortIndex(context, "selected_index") == 0) {
            videoComparator = VideoComparators.byBucketName;
        } else if (ConnectPrefs.readSortIndex(context, "selected_index") == 1) {
            videoComparator = VideoComparators.byDuration;
        } else if (ConnectPrefs.readSortIndex(context, "selected_index") == 2) {
            videoComparator = VideoComparators.bySize;
        } else if (ConnectPrefs.readSortIndex(context, "selected_index") == 3) {
            videoComparator = VideoComparators.byName;
        } else if (ConnectPrefs.readSortIndex(context, "selected_index") == 4) {
            videoComparator = VideoComparators.byMimeType;
        } else if (ConnectPrefs.readSortIndex(context, "selected_index") == 5) {
            videoComparator = VideoComparators.byDateAdded;
        } else if (ConnectPrefs.readSortIndex(context, "selected_index") == 6) {
            videoComparator = VideoComparators.byResolution;
        } else {
            return;
        }
        // The sort works in place on the passed list; displayList is then rebuilt from it.
        Collections.sort(videoItems, videoComparator);
        fillDisplayList();
    }

    /**
     * Binds the toolbar and its title view; onCreate calls it before loadVideoList because
     * updateSelectionUi writes to titleText. The search icon and box are hidden on this screen,
     * and backVisible turns the up arrow and custom view on or off together.
     */
    public void setupToolbar(boolean backVisible) {
        toolbar = findViewById(R.id.toolbar);
        titleText = (saxvideoplayer_CustomTextView) toolbar.findViewById(R.id.tv_tital);
        setSupportActionBar(toolbar);

        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_more_vert));
        searchIcon = (ImageView) toolbar.findViewById(R.id.search_icon);
        searchBox = (saxvideoplayer_ClearableAutoCompleteTextView) toolbar.findViewById(R.id.search_box);
        searchIcon.setVisibility(View.GONE);
        searchBox.setVisibility(View.GONE);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (backVisible) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
        } else {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowCustomEnabled(false);
        }

    }

    public void playVideoWithAdEvery3(int position, int group, Bundle lastWatchedData) {
        // The counter is incremented before the test, so with clickCount at 2 this call makes it 3
        // and shows the ad, and calls that leave it at 4 and 5 play directly.
        clickCount++;

        if (clickCount % 3 == 0) {
            // 3rd, 6th, 9th click: show ad
            showAdThenPlay(position, group, lastWatchedData);
        } else {
            // Other clicks: play directly
            Intent i = new Intent(this, saxvideoplayer_VideoPlayActivity.class);
            i.putExtra("position", position);
            i.putExtra("group", String.valueOf(group));
            i.putExtra("type", "folder");
            i.putExtras(lastWatchedData);
            // Uses request code 200, the same as the ad path, and onActivityResult only forwards
            // to the superclass, so neither path handles a result here.
            startActivityForResult(i, 200);
        }
    }

    /**
     * Same load-then-show flow as showAdThenPlay, but ends by opening the settings screen with
     * request code 100 after the ad closes or fails to load.
     */
    public void openSettingsWithAd() {
        final LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.setCancelable(false);
        loadingDialog.show(getFragmentManager(), "");

        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdUnitIds.admobInterstitialId);
        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
                loadingDialog.dismiss();
                Log.e("admob AdLoaded", ":-");
            }

            @Override
            public void onAdClosed() {
                Intent intent = new Intent(getApplicationContext(), saxvideoplayer_SettingActivity.class);
                startActivityForResult(intent, 100);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadingDialog.dismiss();
                Log.e("admob Fail to load", ":-" + errorCode);
                Intent intent = new Intent(getApplicationContext(), saxvideoplayer_SettingActivity.class);
                startActivityForResult(intent, 100);
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    /**
     * Wires the three bottom-bar buttons; it depends on loadVideoList having bound those views and
     * created the adapter, since every handler goes through videoAdapter.
     */
    public void setupClickListeners() {


        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected count is compared to the list size, so this button acts
                // as a toggle: when everything is already selected, a press clears the selection.
                if (videoAdapter.getSelectedCount() == videoList.size()) {
                    videoAdapter.clearSelection();
                    return;
                }
                // Walks every display position, including the null slots, and selects only those
                // whose adapter view type is 1; with 7 videos that is 9 positions examined. Unlike
                // updateSelectionUi, this path shows the bar and the count but leaves the
                // last-play row as it is.
                for (int index = 0; index < displayList.size(); index++) {
                    if (videoAdapter.getItemViewType(index) == 1) {
                        videoAdapter.setSelected(index, true);
                    }
                    boolean shouldShow = videoAdapter.getSelectedCount() > 0;
                    if (shouldShow && bottomToolbar.getVisibility() == View.GONE) {
                        bottomToolbar.setVisibility(View.VISIBLE);
                    } else if (!shouldShow && bottomToolbar.getVisibility() == View.VISIBLE) {
                        bottomToolbar.setVisibility(View.GONE);
                    }

                    if (bottomToolbar.getVisibility() == View.VISIBLE) {
                        titleText.setText(videoAdapter.getSelectedCount() + " selected");
                    }
                }

            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion happens only after the user confirms with "Yes"; "No" just cancels the
                // dialog.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(saxvideoplayer_VideoListActivity.this);
                alertDialog.setTitle(" Delete ");
                alertDialog.setMessage("Are you sure?");
                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The selection is read when "Yes" is pressed, not when the delete button
                        // is tapped, so it reflects the adapter at confirmation time.
                        SparseBooleanArray checked = videoAdapter.getSelectedItems();
                        int[] selectedItemPositions = new int[checked.size()];
                        ArrayList<VideoItem> selected = new ArrayList<>();
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int index = 0; index < checked.size(); index++) {
                            if (checked.valueAt(index)) {
                                // Positions come straight from the adapter's selection keys and
                                // are used as indexes into displayList.
                                selectedItemPositions[index] = checked.keyAt(index);
                                stringBuilder.append(checked.keyAt(index));
                                stringBuilder.append(":");
                                selected.add(displayList.get(selectedItemPositions[index]));
                                Log.e("selecteditem", displayList.get(selectedItemPositions[index]).path + "");
                            }
                        }
                        // A copy of displayList is taken so lookups by display position keep
                        // working while matching items are removed from videoList inside the loop.
                        ArrayList<VideoItem> tmpvideoList = new ArrayList<VideoItem>();
                        tmpvideoList.addAll(displayList);
                        for (int index = 0; index < selectedItemPositions.length; index++) {
                            VideoItem videoItem = tmpvideoList.get(selectedItemPositions[index]);

                            try {
                                File file = new File(tmpvideoList.get(selectedItemPositions[index]).path);
                                // The media store row is removed only for entries that are
                                // existing regular files; the item is dropped from videoList
                                // either way.
                                if (file.exists() && file.isFile()) {
                                    deleteFileByPath(tmpvideoList.get(selectedItemPositions[index]).path);
                                }
                            } catch (Exception ex) {
                                videoList.remove(videoItem);
                            }
                            // ArrayList.remove(Object) drops the first element equal to the item,
                            // so videoList shrinks by one per selected video.
                            videoList.remove(videoItem);

                        }
                        // Pushes the smaller list into the history entry, rebuilds displayList and
                        // redraws, all before deciding whether any videos remain.
                        refreshGroupData();
                        bottomToolbar.setVisibility(View.GONE);
                        // If videos remain the selection is cleared; if the group is now empty the
                        // screen closes.
                        if (videoList.size() > 0) {
                            videoAdapter.clearSelection();
                        } else {
                            finish();
                            titleText.setText(PlaybackQueue.history.get(Integer.parseInt(groupPosition)).bucketName);
                        }
                    }
                });
                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialog.create().show();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SparseBooleanArray checked = videoAdapter.getSelectedItems();
                int[] selectedItemPositions = new int[checked.size()];
                ArrayList<VideoItem> selected = new ArrayList<>();
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < checked.size(); i++) {
                    if (checked.valueAt(i)) {
                        selectedItemPositions[i] = checked.keyAt(i);
                        stringBuilder.append(checked.keyAt(i));
                        stringBuilder.append(":");
                        selected.add(displayList.get(selectedItemPositions[i]));
                    }
                }
                Intent shareVideos = new Intent(Intent.ACTION_SEND_MULTIPLE);
                shareVideos.setType("video/*");
                ArrayList<Uri> files = new ArrayList<Uri>();
                for (int i = 0; i < selectedItemPositions.length; i++) {


                    String path = displayList.get(selectedItemPositions[i]).path;

                    Log.e("path", path);
                    Uri uri = Uri.fromFile(new File(path));
                    files.add(uri);
                    Log.e("usi path", String.valueOf(uri));
                    // The same list object is put on each pass, so after the loop EXTRA_STREAM
                    // holds every collected URI.
                    shareVideos.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                }
                startActivity(Intent.createChooser(shareVideos, "share Video!"));
                // The selection is cleared and the bar and title reset right after the chooser is
                // started, without waiting for the share to finish.
                videoAdapter.clearSelection();
                updateSelectionUi(getApplicationContext());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * While the adapter is in selection mode, back clears the selection instead of leaving; if
     * videoList is then empty, back does nothing.
     */
    @Override
    public void onBackPressed() {
        if (!videoAdapter.isSelectionMode()) {
            super.onBackPressed();
        } else if (videoList.size() > 0) {
            videoAdapter.clearSelection();
        }
    }

    /**
     * The order matters: the layout must be set before any findViewById, context must be assigned
     * before loadVideoList reads ConnectPrefs and builds the layout manager, and setupToolbar must
     * bind titleText before loadVideoList updates the title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_video_list);
        // Initializes the Mobile Ads SDK before any interstitial or native ad is requested from
        // this screen.
        MobileAds.initialize(saxvideoplayer_VideoListActivity.this, AdUnitIds.admobAppId);
        context = getApplicationContext();
        setupToolbar(true);
        loadVideoList();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first stops items from being added twice if the menu is created again, and the
        // my_move group is made visible on this screen.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_filie_list_settings, menu);
        menu.setGroupVisible(R.id.my_move, true);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * Handles up, sort, field choice and settings; every branch still falls through to the
     * superclass call at the end.
     */
    @SuppressLint({"WrongConstant", "RestrictedApi"})
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // Up goes through onBackPressed, so in selection mode it clears the selection instead
            // of closing the screen.
            onBackPressed();
        } else if (menuItem.getItemId() == R.id.sort_by) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title("Sort by");
            builder.items(R.array.sort_by);
            // The dialog preselects the stored sort index; choosing a row stores the new index,
            // sorts videoList in place, rebuilds displayList and redraws.
            builder.itemsCallbackSingleChoice(ConnectPrefs.readSortIndex(context, "selected_index"),
                    new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence
                                text) {
                            ConnectPrefs.writeSortIndex(context, "selected_index", which);
                            sortVideos(videoList);
                            // The adapter is set again and then notified, so the list redraws from
                            // the rebuilt displayList.
                            recyclerView.setAdapter(videoAdapter);
                            videoAdapter.notifyDataSetChanged();
                            return true;
                        }
                    });
            builder.show();
        } else if (menuItem.getItemId() == R.id.fields) {
            // The flags are cleared before the dialog opens so ApplyFieldsTask can mark only the
            // fields chosen this time.
            thumbnailChosen = false;
            lengthChosen = false;
            fileExtensionChosen = false;
            resolutionChosen = false;
            locationChosen = false;
            sizeChosen = false;
            String[] finalSelection;
            String selection = ConnectPrefs.readStringDefault(getApplicationContext(), "multiselected_index");
            // The stored value is a colon-separated list of field indexes; split drops the
            // trailing empty piece, so "0:1:5:" gives 0, 1 and 5 to preselect.
            finalSelection = selection.split(":");
            Integer[] finalSelectionInt = new Integer[finalSelection.length];

            for (int i = 0; i < finalSelection.length; i++) {
                if (finalSelection[i] != null) {
                    finalSelectionInt[i] = Integer.parseInt(finalSelection[i]);
                }
            }
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title("Fields");
            builder.items(R.array.fields);
            builder.itemsCallbackMultiChoice(finalSelectionInt, new MaterialDialog.ListCallbackMultiChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {

                    StringBuilder strBuilder = new StringBuilder();
                    // Writes the chosen indexes each with a trailing colon, e.g. 0, 2 and 4 become
                    // "0:2:4:"; with nothing chosen it stores "0:1:5" so a default set is always
                    // kept.
                    if (which.length > 0) {

                        for (Integer index : which) {
                            strBuilder.append(index);
                            strBuilder.append(":");
                            ConnectPrefs.writeStringSilently(getApplicationContext(), "multiselected_index", strBuilder.toString());
                        }
                    } else {
                        ConnectPrefs.writeStringSilently(getApplicationContext(), "multiselected_index", "0:1:5");
                    }


                    return true;
                }
            });
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // Only Ok runs ApplyFieldsTask; because the callback already stored each
                    // toggle, a cancelled dialog keeps the new choice in preferences without
                    // applying it to the field preferences.
                    new ApplyFieldsTask().execute();
                    dialog.dismiss();
                }
            });
            builder.cancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });

            // Makes the multi-choice callback run on every toggle, which is what keeps
            // "multiselected_index" current while the dialog is open.
            builder.alwaysCallMultiChoiceCallback();

            builder.positiveText("Ok");
            builder.negativeText("Cancle");

            builder.show();
        } else if (menuItem.getItemId() == R.id.settings) {
            openSettingsWithAd();
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Turns the stored field selection into one preference per field, then refreshes the location
     * label and redraws the list on the main thread. Each chosen field stores its own index (0
     * thumbnail, 1 length, 2 extension, 3 resolution, 4 location, 5 size) and each unchosen one
     * stores a fallback of 10, 20, 30, 40, 50 or 60; e.g. "0:4:" writes thumbnail 0 and location
     * 4, and length 20, extension 30, resolution 40 and size 60.
     */
    @SuppressLint("StaticFieldLeak")
    public class ApplyFieldsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            String selection = ConnectPrefs.readStringDefault(context, "multiselected_index");
            String[] finalSelection = selection.split(":");
            Integer[] finalSelectionInt = new Integer[finalSelection.length];

            for (int i = 0; i < finalSelection.length; i++) {
                if (finalSelection[i] != null) {
                    finalSelectionInt[i] = Integer.parseInt(finalSelection[i]);
                    // Sets the matching activity flag so the fallback pass below skips that field.
                    if (finalSelectionInt[i] == 0) {
                        ConnectPrefs.writeThumbnailField(context, "thumbnail", finalSelectionInt[i]);
                        thumbnailChosen = true;
                    } else if (finalSelectionInt[i] == 1) {
                        lengthChosen = true;
                        ConnectPrefs.writeLengthField(context, "length", finalSelectionInt[i]);
                    } else if (finalSelectionInt[i] == 2) {
                        fileExtensionChosen = true;
                        ConnectPrefs.writeExtensionField(context, "file_extention", finalSelectionInt[i]);
                    } else if (finalSelectionInt[i] == 3) {
                        resolutionChosen = true;
                        ConnectPrefs.writeResolutionField(context, "resolution", finalSelectionInt[i]);
                    } else if (finalSelectionInt[i] == 4) {
                        locationChosen = true;
                        ConnectPrefs.writeLocationField(context, "location", finalSelectionInt[i]);
                    } else if (finalSelectionInt[i] == 5) {
                        sizeChosen = true;
                        ConnectPrefs.writeSizeField(context, "size", finalSelectionInt[i]);
                    }
                }
            }
            // Fields that were not chosen get values from 10 up to 60, none of which equal a field
            // index, so a stored index marks a field as shown.
            if (!thumbnailChosen) {
                ConnectPrefs.writeThumbnailField(context, "thumbnail", 10);
            }
            if (!lengthChosen) {
                ConnectPrefs.writeLengthField(context, "length", 20);
            }
            if (!fileExtensionChosen) {
                ConnectPrefs.writeExtensionField(context, "file_extention", 30);
            }
            if (!resolutionChosen) {
                ConnectPrefs.writeResolutionField(context, "resolution", 40);
            }
            if (!locationChosen) {
                ConnectPrefs.writeLocationField(context, "location", 50);
            }
            if (!sizeChosen) {
                ConnectPrefs.writeSizeField(context, "size", 60);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread after the preferences are written, so views can be touched
            // here.
            Toast.makeText(getApplicationContext(), "Data Change", Toast.LENGTH_SHORT).show();

            // Same check as in loadVideoList: the label shows only when the location preference
            // holds 4.
            if (ConnectPrefs.readIntDefault50(context, "location") == 4) {
                locationText.setVisibility(View.VISIBLE);
            } else {
                locationText.setVisibility(View.GONE);
            }

            videoAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
