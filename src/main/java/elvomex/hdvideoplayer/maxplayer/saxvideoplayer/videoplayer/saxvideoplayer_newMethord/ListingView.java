/*
 * Empty marker interface, implemented by the video listing activity.
 */
package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_newMethord;

public interface ListingView {
}
