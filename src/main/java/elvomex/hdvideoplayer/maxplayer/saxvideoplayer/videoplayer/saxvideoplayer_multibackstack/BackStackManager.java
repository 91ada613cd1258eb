/*
 * Keeps an ordered list of back stacks and turns it into a Parcelable for activity state saving.
 * saveState wraps the live list in SavedState, whose writeToParcel writes the stack count and then
 * each stack; restoreState appends the stacks read back from such a parcel.
 */
package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_multibackstack;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BackStackManager {

  protected final LinkedList<BackStack> stacks;

  public BackStackManager() {
    this.stacks = new LinkedList<>();
  }

  /**
   * Save the current back stack states and return them as a parcelable
   */
  public Parcelable saveState() {
    // The list itself is handed to SavedState, not copied, so changes made before the state is
    // parcelled still show up in it.
    return new SavedState(stacks);
  }

  /**
   * Restore the back stacks from a saved parcelable returned by saveState()
   */
  public void restoreState(Parcelable state) {
    if (state != null) {
      // Appends rather than replaces, so stacks already present stay ahead of the restored ones; a
      // null state leaves the list unchanged.
      stacks.addAll(((SavedState) state).stacks);
    }
  }

  static class SavedState implements Parcelable {

    final List<BackStack> stacks;

    private SavedState(Parcel in) {
      // read all entries
      int numStacks = in.readInt();
      stacks = new ArrayList<>(numStacks);
      for (int i = 0; i < numStacks; i++) {
        stacks.add(BackStack.CREATOR.createFromParcel(in));
      }
    }

    public SavedState(List<BackStack> stacks) {
      this.stacks = stacks;
    }

    @Override public int describeContents() {
      return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
      int numStacks = stacks.size();
      dest.writeInt(numStacks);
      for (int i = 0; i < numStacks; i++) {
        stacks.get(i).writeToParcel(dest, flags);
      }
    }

    public static final Parcelable.Creator<SavedState> CREATOR =
        new Parcelable.Creator<SavedState>() {
          public SavedState createFromParcel(Parcel in) {
            return new SavedState(in);
          }

          public SavedState[] newArray(int size) {
            return new SavedState[size];
          }
        };
  }
}
