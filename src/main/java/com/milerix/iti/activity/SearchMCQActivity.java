/*
 * Shows one MCQ found by a search in a single-page pager and forwards toolbar actions to a
 * McqFragment2. The question set is read from SearchActivity.Companion.getModel(), which is state
 * held outside this activity. The "position" extra picks the question within that set. Storage
 * permission results for request code 100 go to PermissionManager. A successful result with
 * request code 102 has its Uri converted to a path and placed in the fragment's dialog text.
 */
package com.milerix.iti.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import app.adapter.ViewPagerAdapter;

import base.BaseActivity;

import java.util.Arrays;

import com.google.android.material.tabs.TabLayout;
import com.milerix.iti.R;
import com.milerix.iti.model.MCQModel;
import com.milerix.iti.model.MCQs;
import com.milerix.iti.views.NonSwipeableViewPager;

import app.dialog.DisclaimerDialog;

import app.fragment.McqFragment2;

import ids.ViewIds;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import permission.PermissionManager;

import utils.Utils;

public final class SearchMCQActivity extends BaseActivity implements View.OnClickListener {
    public McqFragment2 mcqFragment;
    public PermissionManager managePermissions;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    public final List<String> permissions = Arrays.asList(new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE});
    /**
     * Set to 100 in the constructor, and shared by the PermissionManager and the permission result
     * filter below.
     */
    public final int requestCode;

    public SearchMCQActivity() {
        requestCode = 100;
    }

    /**
     * Found views are stored by id but null results are not, so a missing id is searched again on
     * each call.
     */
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

    public final McqFragment2 getMcqFragment() {
        return mcqFragment;
    }

    public final void setupViews() {
        findCachedViewById(ViewIds.ivBack).setOnClickListener(this);
        findCachedViewById(ViewIds.ivFav).setOnClickListener(this);
        findCachedViewById(ViewIds.ivShare).setOnClickListener(this);
        findCachedViewById(ViewIds.ivMsg).setOnClickListener(this);
        findCachedViewById(ViewIds.ivNote).setOnClickListener(this);
        // Hidden because only one page is added. The tab strip is still linked to the pager below,
        // which has no visible effect while it stays gone.
        findCachedViewById(ViewIds.tabLayout).setVisibility(View.GONE);
        findCachedViewById(ViewIds.ivSummary).setVisibility(View.GONE);
        managePermissions = new PermissionManager(this, permissions, requestCode, getPrefs());
        int position = getIntent().getIntExtra("position", 0);
        FragmentManager fm = getSupportFragmentManager();
        ViewPagerAdapter adapter = new ViewPagerAdapter(fm);
        // Reads the shared search model and calls getMcq on it, so this screen depends on the
        // search screen having stored a model before it starts.
        MCQModel model = SearchActivity.Companion.getModel();
        MCQs mcq = model.getMcq();
        // The fragment gets the whole MCQs set plus the position. The instance returned by
        // restoredOr is the one every button handler uses.
        setMcqFragment(ViewPagerAdapter.restoredOr(fm, ViewIds.viewPager, new McqFragment2(mcq, position)));
        adapter.addFragment(getMcqFragment(), "MCQ");
        ((NonSwipeableViewPager) findCachedViewById(ViewIds.viewPager)).setAdapter(adapter);
        ((TabLayout) findCachedViewById(ViewIds.tabLayout))
                .setupWithViewPager((NonSwipeableViewPager) findCachedViewById(ViewIds.viewPager));
        getAdManager().loadBanner(getString(R.string.admob_banner_ad_id));
        getAdManager().attachBanner((LinearLayout) findCachedViewById(ViewIds.layoutBanner));
    }

    public final void setMcqFragment(McqFragment2 fragment) {
        mcqFragment = fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 102 and non-null data is used.
        if (resultCode == RESULT_OK && data != null && requestCode == 102) {
            Uri selectedImage = data.getData();
            String absPath = Utils.INSTANCE.getPathFromUri(getActivity(), selectedImage);
            // Unlike MyNotesMCQActivity, the path goes to setDialogText on McqFragment2.
            getMcqFragment().setDialogText(absPath);
        }
    }

    @Override
    public void onClick(View view) {
        // Favorite, email and share delegate to McqFragment2. Only the note button is handled
        // here, by opening a DisclaimerDialog.
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivFav:
                getMcqFragment().addOrRemoveFavorite();
                break;
            case R.id.ivMsg:
                getMcqFragment().emailImage();
                break;
            case R.id.ivNote:
                new DisclaimerDialog(getActivity()).show();
                break;
            case R.id.ivShare:
                getMcqFragment().shareImage();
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
        // Only results for this activity's request code go to PermissionManager. A true result
        // opens the note dialog's file picker.
        if (requestCode == this.requestCode) {
            if (managePermissions.processResult(requestCode, permissions, grantResults)) {
                getMcqFragment().dismissNoteDialog();
            }
        }
    }
}
