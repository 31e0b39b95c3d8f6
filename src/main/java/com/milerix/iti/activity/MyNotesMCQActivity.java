/*
 * Shows one saved-note MCQ in a single-page pager and routes the toolbar buttons to that
 * McqFragment. setupViews hides the tab strip and summary icon and builds the fragment for the
 * "position" extra. It also creates a PermissionManager for the two storage permissions under
 * request code 100. onRequestPermissionsResult hands matching permission results to
 * PermissionManager. onActivityResult turns a returned Uri into a file path for the fragment's
 * note dialog.
 */
package com.milerix.iti.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.adapter.ViewPagerAdapter;

import base.BaseActivity;

import java.util.Arrays;

import com.milerix.iti.R;
import com.milerix.iti.views.NonSwipeableViewPager;

import app.dialog.DisclaimerDialog;

import app.fragment.McqFragment;

import ids.ViewIds;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import permission.PermissionManager;

import utils.Utils;

public final class MyNotesMCQActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set once in setupViews. Every click and result handler calls into it, so they all assume
     * setupViews has run.
     */
    public McqFragment mcqFragment;
    public PermissionManager managePermissions;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    public final List<String> permissions = Arrays.asList(new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE});
    /**
     * Fixed at 100 by the constructor. It is used both when building PermissionManager and to
     * filter onRequestPermissionsResult, which keeps the two in step.
     */
    public final int requestCode;

    public MyNotesMCQActivity() {
        requestCode = 100;
    }

    public View findCachedViewById(int id) {
        Map<Integer, View> map = viewCache;
        View view = map.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                map.put(id, view);
            }
        }
        return view;
    }

    public final McqFragment getMcqFragment() {
        return mcqFragment;
    }

    public final void setupViews() {
        findCachedViewById(ViewIds.ivBack).setOnClickListener(this);
        findCachedViewById(ViewIds.ivFav).setOnClickListener(this);
        findCachedViewById(ViewIds.ivShare).setOnClickListener(this);
        findCachedViewById(ViewIds.ivMsg).setOnClickListener(this);
        findCachedViewById(ViewIds.ivNote).setOnClickListener(this);
        managePermissions = new PermissionManager(this, permissions, requestCode, getPrefs());
        // Only one page is added below, so the tab strip and summary icon are hidden.
        findCachedViewById(ViewIds.tabLayout).setVisibility(View.GONE);
        findCachedViewById(ViewIds.ivSummary).setVisibility(View.GONE);
        // Defaults to 0 when the launching intent carries no position.
        int position = getIntent().getIntExtra("position", 0);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // A new McqFragment for the position is passed to ViewPagerAdapter.restoredOr. Whatever
        // that returns becomes both the pager's only page and the fragment the buttons act on.
        setMcqFragment(ViewPagerAdapter.restoredOr(getSupportFragmentManager(), ViewIds.viewPager, new McqFragment(position)));
        adapter.addFragment(getMcqFragment(), "MCQ");
        ((NonSwipeableViewPager) findCachedViewById(ViewIds.viewPager)).setAdapter(adapter);
        getAdManager().loadBanner(getString(R.string.admob_banner_ad_id));
        getAdManager().attachBanner((LinearLayout) findCachedViewById(ViewIds.layoutBanner));
    }

    public final void setMcqFragment(McqFragment fragment) {
        mcqFragment = fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 102 and non-null data is handled; the
        // superclass still sees every result first.
        if (resultCode == RESULT_OK && data != null && requestCode == 102) {
            Uri selectedImage = data.getData();
            // The picked Uri is converted to a path string before it reaches the fragment's note
            // dialog.
            String absPath = Utils.INSTANCE.getPathFromUri(getActivity(), selectedImage);
            getMcqFragment().updateNoteDialog(absPath);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivFav:
                getMcqFragment().submitFavorite();
                break;
            case R.id.ivMsg:
                getMcqFragment().shareMcqByEmail();
                break;
            case R.id.ivNote:
                // The note button shows a DisclaimerDialog instead of calling the fragment.
                new DisclaimerDialog(getActivity()).show();
                break;
            case R.id.ivShare:
                getMcqFragment().shareMcqImage();
                break;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcq);
        setupViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for this activity's own request code go to PermissionManager. A true result
        // opens the note dialog's file picker.
        if (requestCode == this.requestCode) {
            if (managePermissions.processResult(requestCode, permissions, grantResults)) {
                getMcqFragment().dismissNoteDialog();
            }
        }
    }
}
