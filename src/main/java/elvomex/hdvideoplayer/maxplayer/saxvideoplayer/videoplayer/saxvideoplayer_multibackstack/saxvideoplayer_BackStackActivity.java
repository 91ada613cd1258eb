/*
 * Base activity that owns one BackStackManager for its lifetime and stores that manager's state in
 * the instance Bundle under the key back_stack_manager on save, restoring from the same key.
 */
package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_multibackstack;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class saxvideoplayer_BackStackActivity extends AppCompatActivity  {

  protected BackStackManager backStackManager;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    backStackManager = new BackStackManager();
  }

  @Override protected void onDestroy() {
    backStackManager = null;
    super.onDestroy();
  }

  @Override protected void onRestoreInstanceState(Bundle state) {
    super.onRestoreInstanceState(state);
    // Runs after onCreate, so the manager already exists when the restored stacks are appended.
    backStackManager.restoreState(state.getParcelable("back_stack_manager"));
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable("back_stack_manager", backStackManager.saveState());
  }
}
