/*
 * Groups the listener that receives loaded VideoData and an empty marker interface.
 */
package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_newMethord;

public interface ListingCallbacks {

    interface Listener {

        void onLoaded(VideoData vd);

    }

    interface LoaderMarker {
    }
}
