package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

/**
 * Search box with a clear icon on the right that is shown only while there is text. Releasing a
 * touch on the icon empties the box and then tells the OnClearListener.
 */
public class saxvideoplayer_ClearableAutoCompleteTextView extends AutoCompleteTextView {

    public interface OnClearListener {
        void onClear();
    }

    private Drawable clearIcon;
    private OnClearListener onClearListener;

    public saxvideoplayer_ClearableAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The icon is sized to one line of text, so it fits the box whatever the text size is.
     */
    private void init() {
        clearIcon = getContext().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        int size = getLineHeight();
        clearIcon.setBounds(0, 0, size, size);
        updateClearIcon();
    }

    public void setOnClearListener(OnClearListener onClearListener) {
        this.onClearListener = onClearListener;
    }

    /**
     * Replaces only the right drawable; the other compound drawables are kept.
     */
    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? clearIcon : null, drawables[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The super constructor sets text before init() has made the icon.
        if (clearIcon != null) {
            updateClearIcon();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            setText("");
            if (onClearListener != null) {
                onClearListener.onClear();
            }
        }
        // The event still goes to super so that the pressed state and focus are handled as usual.
        return super.onTouchEvent(event);
    }
}
