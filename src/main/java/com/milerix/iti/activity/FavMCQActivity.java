/*
 * Shows favourite MCQ questions in a single-page, non-swipeable pager backed by a FavMcqFragment,
 * and forwards toolbar actions to it. onCreate inflates activity_mcq and calls initViews, which
 * wires the icons, creates PermissionManager, builds the fragment from
 * FavMCQSummaryActivity.Companion's favourite model and loads a banner. A successful result for
 * request 102 passes the picked file's path into the fragment's note dialog. A permission result
 * that PermissionManager reports as handled closes that dialog.
 */
package com.milerix.iti.activity;

import java.util.Arrays;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.milerix.iti.R;
import com.milerix.iti.views.NonSwipeableViewPager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.adapter.ViewPagerAdapter;
import app.dialog.DisclaimerDialog;
import app.fragment.FavMcqFragment;

import kotlin.jvm.internal.Intrinsics;

import ids.ViewIds;

import base.BaseActivity;

import utils.Utils;

import permission.PermissionManager;

public final class FavMCQActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Remembers each view found by id. Lookups that find nothing return null and are retried on
     * the next call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public View findCachedViewById(int id) {
        Map<Integer, View> map = this.viewCache;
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
     * Storage permissions requested through PermissionManager under request code 100.
     */
    public final List<String> permissions = Arrays.asList(new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    });

    public final int requestCode = 100;

    public FavMcqFragment mcqFragment;

    public final void initViews() {

        findCachedViewById(ViewIds.ivBack).setOnClickListener(this);
        findCachedViewById(ViewIds.ivFav).setOnClickListener(this);
        findCachedViewById(ViewIds.ivShare).setOnClickListener(this);
        findCachedViewById(ViewIds.ivMsg).setOnClickListener(this);
        findCachedViewById(ViewIds.ivNote).setOnClickListener(this);
        findCachedViewById(ViewIds.ivSummary).setOnClickListener(this);

        // Created in initViews, so onRequestPermissionsResult depends on initViews having run.
        managePermissions = new PermissionManager(this, permissions, requestCode, getPrefs());

        findCachedViewById(ViewIds.tabLayout).setVisibility(View.GONE);

        // Defaults to 0 when the launching Intent has no position extra.
        int position = getIntent().getIntExtra("position", 0);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The fragment gets the whole favourite model from FavMCQSummaryActivity.Companion plus
        // the position, and restoredOr decides what ends up in mcqFragment.
        setMcqFragment(ViewPagerAdapter.restoredOr(getSupportFragmentManager(), ViewIds.viewPager, new FavMcqFragment(FavMCQSummaryActivity.Companion.getFavModel(), position)));
        adapter.addFragment(getMcqFragment(), "MCQ");
        ((NonSwipeableViewPager) findCachedViewById(ViewIds.viewPager)).setAdapter(adapter);

        // Only a banner is loaded here. With no interstitial and no onBackPressed override, back
        // behaves normally.
        getAdManager().loadBanner(getString(R.string.admob_banner_ad_id));
        getAdManager().attachBanner((LinearLayout) findCachedViewById(ViewIds.layoutBanner));
    }

    public final FavMcqFragment getMcqFragment() {
        if (mcqFragment != null) {
            return mcqFragment;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mcqFragment");
        return null;
    }

    public final void setMcqFragment(FavMcqFragment favMcqFragment) {
        mcqFragment = favMcqFragment;
    }

    @Override
    public void onActivityResult(int request, int result, Intent intent) {
        super.onActivityResult(request, result, intent);
        if (result != RESULT_OK || intent == null) {
            return;
        }
        // The path resolved from the returned Uri is handed to the fragment's note dialog. A null
        // Uri makes checkNotNull throw.
        if (request == 102) {
            Uri data = intent.getData();
            Intrinsics.checkNotNull(data);
            getMcqFragment().updateNoteDialog(Utils.INSTANCE.getPathFromUri(getActivity(), data));
        }
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNull(view);
        // Ids not listed are ignored. ivMsg calls shareByEmail on this fragment type rather than
        // sendEmail.
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                return;
            case R.id.ivFav:
                getMcqFragment().toggleFavorite();
                return;
            case R.id.ivMsg:
                getMcqFragment().shareByEmail();
                return;
            case R.id.ivNote:
                new DisclaimerDialog(getActivity()).show();
                return;
            case R.id.ivShare:
                getMcqFragment().shareImage();
                return;
            case R.id.ivSummary:
                // Opens the favourite summary screen with a bare Intent and finishes this one.
                startActivity(new Intent(getActivity(), FavMCQSummaryActivity.class));
                finish();
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mcq);
        initViews();
    }

    @Override
    public void onRequestPermissionsResult(int request, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(request, permissions, grantResults);
        if (request == requestCode) {
            PermissionManager permissionManager = managePermissions;
            if (permissionManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("managePermissions");
                permissionManager = null;
            }
            // The note dialog is dismissed only when processResult returns true. Otherwise it
            // stays open.
            if (permissionManager.processResult(request, permissions, grantResults)) {
                getMcqFragment().dismissNoteDialog();
            }
        }
    }
}
