/*
 * Shows the MCQ questions of a favourite abstract in a one-page, non-swipeable pager, and routes
 * toolbar clicks to the hosted AbstractDetailFragment for favourite, email and share. onCreate
 * inflates activity_mcq and calls initViews, which builds the fragment from the model held by
 * FavAbstractMCQSummaryActivity.Companion. initViews also hides the title and tabs and loads a
 * banner and an interstitial ad. Back shows a ready interstitial, and the ad's close callback
 * finishes the activity. Unlike the non-favourite screen, it reads no id extras, and the summary
 * icon opens FavAbstractMCQSummaryActivity with a bare Intent.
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

import app.adapter.ViewPagerAdapter;
import app.dialog.DisclaimerDialog;
import app.fragment.AbstractDetailFragment;

import kotlin.jvm.internal.Intrinsics;

import ids.ViewIds;

import ads.AdManager;

import base.BaseActivity;

import utils.Utils;

import permission.PermissionManager;

public final class FavAbstractMCQActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Caches views by id after the first successful findViewById. An id with no view is never
     * cached and returns null each time.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public View findCachedViewById(int id) {
        Map<Integer, View> map = viewCache;
        View view = map.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view == null) {
                return null;
            }
            map.put(id, view);
        }
        return view;
    }

    public PermissionManager managePermissions;

    /**
     * The read and write storage permissions that PermissionManager handles under requestCode.
     */
    public final List<String> permissions = Arrays.asList(new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    });

    /**
     * Only permission results carrying request code 100 are passed to managePermissions.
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

        // This is the only place managePermissions is assigned, so permission results that arrive
        // before initViews would hit the uninitialized-field error below.
        managePermissions = new PermissionManager(this, permissions, requestCode, getPrefs());

        findCachedViewById(ViewIds.tabLayout).setVisibility(View.GONE);

        // Missing extra gives position 0, and only this position is taken from the Intent.
        int position = getIntent().getIntExtra("position", 0);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The question list comes from the favourite model on
        // FavAbstractMCQSummaryActivity.Companion, read during onCreate. restoredOr is given a
        // newly built fragment each time.
        setMcqFragment(
                ViewPagerAdapter.restoredOr(getSupportFragmentManager(), ViewIds.viewPager,
                        new AbstractDetailFragment(FavAbstractMCQSummaryActivity.Companion.getFavModel().getModel().getAq_list(), position, false))
        );
        // getMcqFragment now returns what setMcqFragment just stored, and that fragment becomes
        // the pager's only page.
        adapter.addFragment(getMcqFragment(), "MCQ");
        ((NonSwipeableViewPager) findCachedViewById(ViewIds.viewPager)).setAdapter(adapter);

        getAdManager().loadBanner(getString(R.string.admob_banner_ad_id));
        getAdManager().attachBanner((LinearLayout) findCachedViewById(ViewIds.layoutBanner));

        getAdManager().loadAd(getString(R.string.admob_interstitial_ad_id));
        // The load and failure callbacks do nothing. The close callback is what ends the screen
        // after an interstitial shown on back.
        getAdManager().setAdListener(new AdManager.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad() {
            }

            @Override
            public void onAdClosed() {
                FavAbstractMCQActivity.this.finish();
            }
        });
    }

    /**
     * Returns the fragment created in initViews; before that it reaches Intrinsics.throwUninitializedPropertyAccessException with the field name.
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
        // Ignores anything but RESULT_OK with an Intent present.
        if (result != RESULT_OK || intent == null) {
            return;
        }
        // Only request code 102 is handled, and its Uri is required to be non-null.
        if (request == 102) {
            Uri data = intent.getData();
            Intrinsics.checkNotNull(data);
            Utils.INSTANCE.getPathFromUri(getActivity(), data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is diverted to the interstitial whenever one is ready. The activity then closes
        // from the ad listener rather than here.
        if (getAdManager().isInterstitialReady()) {
            getAdManager().showInterstitial();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNull(view);
        // Unlisted ids fall through and do nothing. ivBack goes through onBackPressed and so may
        // show the interstitial.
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
                // Opens the favourite summary with no extras and finishes this activity.
                startActivity(new Intent(getActivity(), FavAbstractMCQSummaryActivity.class));
                finish();
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mcq);
        // Views must exist before initViews looks them up, so setContentView comes first.
        initViews();
    }

    @Override
    public void onRequestPermissionsResult(int request, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(request, permissions, grantResults);
        // Other request codes are left to the superclass call above.
        if (request == requestCode) {
            PermissionManager permissionManager = managePermissions;
            if (permissionManager == null) {
                // Throws UninitializedPropertyAccessException with the field name when initViews
                // never assigned managePermissions.
                Intrinsics.throwUninitializedPropertyAccessException("managePermissions");
                permissionManager = null;
            }
            permissionManager.processResult(request, permissions, grantResults);
        }
    }
}
