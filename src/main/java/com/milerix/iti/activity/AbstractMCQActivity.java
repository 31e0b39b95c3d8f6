/*
 * Shows one abstract's MCQ questions in a single-page, non-swipeable pager, with toolbar icons
 * that forward favourite, email and share actions to the hosted AbstractDetailFragment. onCreate
 * inflates activity_mcq and then calls initViews, which reads the ac_id, asc_id and assc_id extras
 * and builds the fragment from the question list in AbstractMCQSummaryActivity.ModelHolder. It
 * also loads a banner and an interstitial ad. Back shows the interstitial when one is ready, and
 * closing that ad finishes the activity. The summary icon reopens the summary screen with the same
 * three ids, and storage-permission results for request code 100 go to PermissionManager.
 */
package com.milerix.iti.activity;

import java.util.Arrays;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milerix.iti.R;
import com.milerix.iti.views.NonSwipeableViewPager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.adapter.ViewPagerAdapter;
import app.dialog.DisclaimerDialog;
import app.fragment.AbstractDetailFragment;

import kotlin.jvm.internal.Intrinsics;

import ids.ViewIds;

import ads.AdManager;

import base.BaseActivity;

import utils.Utils;

import permission.PermissionManager;

public final class AbstractMCQActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Memoizes findViewById results by id. Misses are not stored, so an id absent from the layout
     * is looked up again on every call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public View findCachedViewById(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(id);
        if (view == null) {
            view = findViewById(id);
            // Returns null without caching when the layout has no view with this id. Callers here
            // dereference the result directly.
            if (view == null) {
                return null;
            }
            map.put(id, view);
        }
        return view;
    }

    public PermissionManager managePermissions;
    /**
     * The three ids stay empty until initViews copies them from the launching Intent, and onClick
     * passes them on to the summary screen.
     */
    public String acId = "";
    public String ascId = "";
    public String asscId = "";

    /**
     * Storage read and write permissions, given to PermissionManager together with requestCode.
     */
    public final List<String> permissions = Arrays.asList(new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    });

    /**
     * Request code 100, which onRequestPermissionsResult matches before forwarding a result to
     * managePermissions.
     */
    public final int requestCode = 100;

    public AbstractDetailFragment mcqFragment;

    public final void initViews() {
        findCachedViewById(ViewIds.ivBack).setOnClickListener(this);
        findCachedViewById(ViewIds.ivFav).setOnClickListener(this);
        findCachedViewById(ViewIds.ivShare).setOnClickListener(this);
        findCachedViewById(ViewIds.ivMsg).setOnClickListener(this);
        findCachedViewById(ViewIds.ivNote).setOnClickListener(this);
        findCachedViewById(ViewIds.ivSummary).setOnClickListener(this);
        findCachedViewById(ViewIds.tvTitle).setVisibility(View.GONE);
        ((TextView) findCachedViewById(ViewIds.tvTitle)).setText("Abstract");

        // managePermissions is assigned only here, so onRequestPermissionsResult relies on
        // initViews having run first.
        managePermissions = new PermissionManager(this, permissions, requestCode, getPrefs());

        findCachedViewById(ViewIds.tabLayout).setVisibility(View.GONE);

        // position defaults to 0 when the extra is absent and is passed to the fragment unchanged.
        int position = getIntent().getIntExtra("position", 0);
        // requireNonNull throws NullPointerException during onCreate if the launching Intent lacks
        // any of the three id extras.
        acId = Objects.requireNonNull(getIntent().getStringExtra("ac_id"));
        ascId = Objects.requireNonNull(getIntent().getStringExtra("asc_id"));
        asscId = Objects.requireNonNull(getIntent().getStringExtra("assc_id"));

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // A new AbstractDetailFragment is built on every call, with its question list read from
        // AbstractMCQSummaryActivity.ModelHolder. restoredOr receives it along with the fragment
        // manager and the pager id, and its result becomes mcqFragment.
        setMcqFragment(ViewPagerAdapter.restoredOr(getSupportFragmentManager(), ViewIds.viewPager,
                new AbstractDetailFragment(
                        AbstractMCQSummaryActivity.ModelHolder.getAbstractModel().getAbstract().getAq_list(),
                        position,
                        false
                )
        ));
        // The pager holds this one fragment under the title MCQ, and the tab layout is hidden
        // above.
        adapter.addFragment(getMcqFragment(), "MCQ");
        ((NonSwipeableViewPager) findCachedViewById(ViewIds.viewPager)).setAdapter(adapter);

        getAdManager().loadBanner(getString(R.string.admob_banner_ad_id));
        getAdManager().attachBanner((LinearLayout) findCachedViewById(ViewIds.layoutBanner));

        getAdManager().loadAd(getString(R.string.admob_interstitial_ad_id));
        // Only onAdClosed acts. Finishing when the interstitial closes completes the back
        // navigation that onBackPressed handed over to the ad.
        getAdManager().setAdListener(new AdManager.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad() {
            }

            @Override
            public void onAdClosed() {
                AbstractMCQActivity.this.finish();
            }
        });
    }

    public final String getAcId() {
        return acId;
    }

    public final String getAscId() {
        return ascId;
    }

    public final String getAsscId() {
        return asscId;
    }

    /**
     * Reads the fragment set in initViews; calling this before initViews reaches Intrinsics.throwUninitializedPropertyAccessException with the
     * field name.
     */
    public final AbstractDetailFragment getMcqFragment() {
        if (mcqFragment != null) {
            return mcqFragment;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mcqFragment");
        return null;
    }

    public final void setMcqFragment(AbstractDetailFragment abstractDetailFragment) {
        mcqFragment = abstractDetailFragment;
    }

    @Override
    public void onActivityResult(int request, int result, Intent intent) {
        super.onActivityResult(request, result, intent);
        // Only RESULT_OK results that carry an Intent are handled.
        if (result != RESULT_OK || intent == null) {
            return;
        }
        // Only request code 102 is acted on. A missing Uri makes checkNotNull throw.
        if (request == 102) {
            Uri data = intent.getData();
            Intrinsics.checkNotNull(data);
            Utils.INSTANCE.getPathFromUri(getActivity(), data);
        }
    }

    @Override
    public void onBackPressed() {
        // With an interstitial ready, back shows the ad instead of leaving, and the listener's
        // onAdClosed finishes later. Otherwise normal back handling runs.
        if (getAdManager().isInterstitialReady()) {
            getAdManager().showInterstitial();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNull(view);
        // A click on an id not listed here is ignored. ivBack routes through onBackPressed, so it
        // may show the interstitial first.
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                return;
            case R.id.ivFav:
                getMcqFragment().toggleFavorite();
                return;
            case R.id.ivMsg:
                getMcqFragment().sendEmail();
                return;
            case R.id.ivNote:
                new DisclaimerDialog(getActivity()).show();
                return;
            case R.id.ivShare:
                getMcqFragment().shareImage();
                return;
            case R.id.ivSummary:
                // The same three ids go back to the summary screen, and finish then closes this
                // screen so it does not remain behind the summary.
                Intent intent = new Intent(getActivity(), AbstractMCQSummaryActivity.class);
                intent.putExtra("ac_id", getAcId());
                intent.putExtra("asc_id", getAscId());
                intent.putExtra("assc_id", getAsscId());
                startActivity(intent);
                finish();
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mcq);
        // initViews must follow setContentView, because every lookup in it goes through
        // findViewById on the inflated layout.
        initViews();
    }

    @Override
    public void onRequestPermissionsResult(int request, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(request, permissions, grantResults);
        // Results for other request codes go only to the superclass.
        if (request == requestCode) {
            PermissionManager permissionManager = managePermissions;
            if (permissionManager == null) {
                // Throws UninitializedPropertyAccessException naming the field if initViews has
                // not assigned managePermissions.
                Intrinsics.throwUninitializedPropertyAccessException("managePermissions");
                permissionManager = null;
            }
            permissionManager.processResult(request, permissions, grantResults);
        }
    }
}
