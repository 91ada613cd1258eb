package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.Splash;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * Spinner shown while an interstitial ad loads. Callers make it non-cancelable, show it with the
 * platform FragmentManager and dismiss it when the ad loads or fails.
 */
public class LoadingDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading..");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return progressDialog;
    }
}
