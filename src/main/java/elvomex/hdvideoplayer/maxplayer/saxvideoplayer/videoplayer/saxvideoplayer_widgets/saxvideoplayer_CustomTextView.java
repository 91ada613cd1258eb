package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView used for titles and list rows; it adds nothing to TextView, so everything is set
 * from the layout or from code.
 */
public class saxvideoplayer_CustomTextView extends TextView {

    public saxvideoplayer_CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
