/*
 * Gives each screen helpers built on first request: the prefs store and the ad manager are created
 * once and reused for the activity's life. A single progress dialog that cannot be cancelled is
 * also made once and then shown or hidden on demand.
 */
package base;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdManager;
import util.CounterStore;

/**
 * What every screen shares: the prefs store, itself as the Activity to hand on, a loading
 * indicator and its ad manager.
 */
public class BaseActivity extends AppCompatActivity {
    private CounterStore prefs;
    private AdManager adManager;
    private ProgressDialog progressDialog;

    public CounterStore getPrefs() {
        if (prefs == null) {
            prefs = new CounterStore(this);
        }
        return prefs;
    }

    public Activity getActivity() {
        return this;
    }

    public AdManager getAdManager() {
        if (adManager == null) {
            adManager = new AdManager(this);
        }
        return adManager;
    }

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
        }
        // Guarded so that repeated showProgress calls never show the dialog twice.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction so the dialog does not outlive its window.
        hideProgress();
        super.onDestroy();
    }
}
