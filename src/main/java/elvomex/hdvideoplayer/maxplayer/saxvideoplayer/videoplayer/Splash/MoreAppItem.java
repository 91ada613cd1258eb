package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.Splash;

/**
 * One entry of the more-apps list. MoreAppsAdapter shows title and iconUrl, and opens link as a
 * URI on tap.
 */
public class MoreAppItem {
    private String title;
    private String iconUrl;
    private String link;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
