/*
 * Gives a fragment the same prefs store, ad manager and progress dialog, each built on first
 * request. The fragment owns them, so its AdManager is a different one from the host activity's.
 * requireContext and requireActivity throw when the fragment is detached, so these getters and
 * showProgress must run while it is attached.
 */
package base;

import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import ads.AdManager;
import util.CounterStore;

/** The fragment counterpart of BaseActivity: prefs, a loading indicator and its own ad manager. */
public class BaseFragment extends Fragment {
    private CounterStore prefs;
    private AdManager adManager;
    private ProgressDialog progressDialog;

    public CounterStore getPrefs() {
        if (prefs == null) {
            prefs = new CounterStore(requireContext());
        }
        return prefs;
    }

    public AdManager getAdManager() {
        if (adManager == null) {
            adManager = new AdManager(requireActivity());
        }
        return adManager;
    }

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(requireActivity());
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showLoadError() {
        // The toast needs a context, so nothing is shown once the fragment is detached.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "Could not load, please try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        // The dialog sits on the activity's window, so it is dismissed when this fragment's view
        // goes.
        hideProgress();
        super.onDestroyView();
    }
}
