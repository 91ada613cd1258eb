/*
 * Writes a numbered stack of back stack entries to an Android Parcel and rebuilds it through
 * CREATOR; the write and read paths handle the id, then the entry count, then each entry, in the
 * same order, and the format depends on that order.
 */
package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_multibackstack;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Stack;

public class BackStack implements Parcelable {

  private final Stack<BackStackEntry> entries;
  public final int id;

  private BackStack(Parcel in) {
    id = in.readInt();
    entries = new Stack<>();
    int numEntries = in.readInt();
    for (int i = 0; i < numEntries; i++) {
      entries.push(BackStackEntry.CREATOR.createFromParcel(in));
    }
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(id);
    int numEntries = entries.size();
    dest.writeInt(numEntries);
    // Index 0 of a Stack is the first entry pushed, so pushing in read order on restore rebuilds
    // the same top entry.
    for (int i = 0; i < numEntries; i++) {
      entries.get(i).writeToParcel(dest, flags);
    }
  }

  public static final Parcelable.Creator<BackStack> CREATOR =
      new Parcelable.Creator<BackStack>() {
        public BackStack createFromParcel(Parcel in) {
          return new BackStack(in);
        }

        public BackStack[] newArray(int size) {
          return new BackStack[size];
        }
      };
}
