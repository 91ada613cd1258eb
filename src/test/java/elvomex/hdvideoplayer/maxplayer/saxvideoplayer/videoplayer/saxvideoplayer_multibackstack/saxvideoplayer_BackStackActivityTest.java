/*
 * Checks that an activity built on the app's back-stack activity keeps the back stacks in its
 * manager across recreation, and across a saved state that goes through a parcel. The helpers
 * build a BackStack by writing the parcel layout its CREATOR reads, and list its entries by having
 * it write itself out again. A Page fragment is saved and then restored, so each fragment state
 * can be checked by the value its onCreate reads back.
 */
package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_multibackstack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.os.Parcel;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class saxvideoplayer_BackStackActivityTest {

    /** The caller: an activity of the app's kind that keeps back stacks of fragments. */
    public static class StacksActivity extends saxvideoplayer_BackStackActivity {
    }

    /** A page that saves where it was and reads it back when created from a saved state. */
    public static class Page extends Fragment {
        /**
         * Null unless onCreate received a saved state that holds "position".
         */
        String restored;

        @Override public void onCreate(Bundle state) {
            super.onCreate(state);
            restored = state == null ? null : state.getString("position");
        }

        @Override public void onSaveInstanceState(Bundle out) {
            // Always saves "42", so any state that restores correctly must give back this value.
            out.putString("position", "42");
        }
    }

    /** A stack as BackStack reads it: id, entry count, then each entry (tag, args, state). */
    private static BackStack stack(int id, String[] tags, Fragment.SavedState state) {
        Parcel p = Parcel.obtain();
        p.writeInt(id);
        p.writeInt(tags.length);
        for (String tag : tags) {
            p.writeString(tag);
            Bundle args = new Bundle();
            args.putString("tag", tag);
            p.writeBundle(args);
            // A flag ahead of each entry's state: -1 when there is none, 0 when a SavedState
            // follows. The same state object is written for every entry.
            p.writeInt(state == null ? -1 : 0);
            if (state != null) state.writeToParcel(p, 0);
        }
        // Rewinds so the CREATOR starts reading at the id.
        p.setDataPosition(0);
        BackStack stack = BackStack.CREATOR.createFromParcel(p);
        p.recycle();
        return stack;
    }

    /**
     * Round-trips through the stack's own writeToParcel, skips the id, then reads as many entries
     * as the count says, so the list keeps the written order.
     */
    private static List<BackStackEntry> entries(BackStack stack) {
        Parcel p = Parcel.obtain();
        stack.writeToParcel(p, 0);
        p.setDataPosition(0);
        p.readInt();
        List<BackStackEntry> list = new ArrayList<>();
        for (int n = p.readInt(); n > 0; n--) {
            list.add(BackStackEntry.CREATOR.createFromParcel(p));
        }
        p.recycle();
        return list;
    }

    /**
     * Adds a Page with no container and returns the state the fragment manager saves for it, which
     * carries the "42" from onSaveInstanceState.
     */
    private static Fragment.SavedState savedPage(StacksActivity activity) {
        Page page = new Page();
        activity.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        return activity.getSupportFragmentManager().saveFragmentInstanceState(page);
    }

    /**
     * Adds a new Page with the given initial state and returns what its onCreate read. commitNow
     * makes onCreate run before this returns.
     */
    private static String restoredPage(StacksActivity activity, Fragment.SavedState state) {
        Page page = new Page();
        page.setInitialSavedState(state);
        activity.getSupportFragmentManager().beginTransaction().add(page, "again").commitNow();
        return page.restored;
    }

    @Test
    public void keepsItsStacksWhenRecreated() {
        ActivityController<StacksActivity> controller = Robolectric.buildActivity(StacksActivity.class).setup();
        StacksActivity activity = controller.get();
        // Both entries share the saved page state; the second is checked below.
        activity.backStackManager.stacks.add(stack(7, new String[] {"videos", "folder"}, savedPage(activity)));
        // recreate hands the old activity's saved state to a new instance, so the stack found
        // afterwards must come from that state.
        activity = controller.recreate().get();
        assertEquals(1, activity.backStackManager.stacks.size());
        BackStack stack = activity.backStackManager.stacks.get(0);
        assertEquals(7, stack.id);
        List<BackStackEntry> entries = entries(stack);
        assertEquals("videos", entries.get(0).tag);
        assertEquals("folder", entries.get(1).args.getString("tag"));
        // The entry's state must still restore the page's "42" inside the new activity.
        assertEquals("42", restoredPage(activity, entries.get(1).fragmentState));
    }

    @Test
    public void keepsItsStacksThroughAParcel() {
        ActivityController<StacksActivity> controller = Robolectric.buildActivity(StacksActivity.class).setup();
        StacksActivity activity = controller.get();
        activity.backStackManager.stacks.add(stack(1, new String[] {"a"}, savedPage(activity)));
        // A stack with no fragment states, which covers the -1 flag.
        activity.backStackManager.stacks.add(stack(2, new String[] {"b", "c"}, null));
        Bundle saved = new Bundle();
        controller.pause().stop().saveInstanceState(saved);
        Parcel p = Parcel.obtain();
        // Writing and reading the bundle makes every stack and entry go through parcelling, not
        // just object references. The activity's class loader lets readBundle find the app's
        // Parcelable classes.
        saved.writeToParcel(p, 0);
        p.setDataPosition(0);
        Bundle restoredState = p.readBundle(StacksActivity.class.getClassLoader());
        p.recycle();
        // A fresh activity set up from that bundle, as after the process was restarted.
        activity = Robolectric.buildActivity(StacksActivity.class).setup(restoredState).get();
        List<BackStack> stacks = activity.backStackManager.stacks;
        assertEquals(2, stacks.size());
        assertEquals(2, stacks.get(1).id);
        List<BackStackEntry> entries = entries(stacks.get(1));
        assertEquals("c", entries.get(1).tag);
        assertEquals("b", entries.get(0).args.getString("tag"));
        // The stack built with a null state comes back without one.
        assertNull(entries.get(0).fragmentState);
        assertEquals("42", restoredPage(activity, entries(stacks.get(0)).get(0).fragmentState));
    }
}
