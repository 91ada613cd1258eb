/*
 * Holds one fragment's tag, arguments Bundle and optional Fragment.SavedState, and carries them
 * through a Parcel. writeToParcel writes the tag, then the args, then a marker int followed by the
 * state; the private constructor reads them back in that same order and uses the marker to choose
 * how the state is read.
 */
package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_multibackstack;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

public class BackStackEntry implements Parcelable {

  public final String tag;
  public final Fragment.SavedState fragmentState;
  public final Bundle args;

  private BackStackEntry(Parcel in) {
    final ClassLoader loader = BackStackEntry.class.getClassLoader();
    tag = in.readString();
    args = in.readBundle(loader);
    // -1: no state, 0: plain SavedState, 1: subclass written as a parcelable
    int stateKind = in.readInt();
    if (stateKind == -1) {
      fragmentState = null;
    } else if (stateKind == 0) {
      fragmentState = Fragment.SavedState.CREATOR.createFromParcel(in);
    } else if (stateKind == 1) {
      fragmentState = in.readParcelable(loader);
    } else {
      // Any marker other than -1, 0 or 1 means the parcel is out of step with what writeToParcel
      // produced.
      throw new IllegalStateException();
    }
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(tag);
    dest.writeBundle(args);
    if (fragmentState == null) {
      dest.writeInt(-1);
    } else if (fragmentState.getClass() == Fragment.SavedState.class) {
      dest.writeInt(0);
      fragmentState.writeToParcel(dest, flags);
    } else {
      dest.writeInt(1);
      dest.writeParcelable(fragmentState, flags);
    }
  }


  public static final Parcelable.Creator<BackStackEntry> CREATOR =
      new Parcelable.Creator<BackStackEntry>() {
        public BackStackEntry createFromParcel(Parcel in) {
          return new BackStackEntry(in);
        }

        public BackStackEntry[] newArray(int size) {
          return new BackStackEntry[size];
        }
      };
}
