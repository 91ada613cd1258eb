/*
 * Empty marker interface, implemented by VideoLoader, declaring no methods.
 */
package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_newMethord;

public interface LoaderContract {
}
