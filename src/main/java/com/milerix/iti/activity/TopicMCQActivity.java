/*
 * Shows the multiple-choice questions for one topic. onCreate sets the layout and calls
 * setupViews, which makes this activity the click listener for the toolbar icons, reads the
 * "position" and "topic_id" extras, and builds or restores one TopicMcqFragment inside a
 * non-swipeable view pager. It then loads a banner ad into layoutBanner. Toolbar clicks are passed
 * to that fragment or open a dialog or the summary screen, and activity and permission results are
 * passed back to it. The click and result handlers read mcqFragment and managePermissions, which
 * setupViews assigns, so they depend on setupViews having run first.
 */
package com.milerix.iti.activity;

import java.util.Arrays;

import app.adapter.ViewPagerAdapter;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import base.BaseActivity;

import com.milerix.iti.R;
import com.milerix.iti.views.NonSwipeableViewPager;

import app.dialog.DisclaimerDialog;

import app.fragment.TopicMcqFragment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import permission.PermissionManager;

import ids.ViewIds;

import utils.Utils;

/**
 * Mcq for particular topic
 */
public final class TopicMCQActivity extends BaseActivity implements View.OnClickListener {
    public final int requestCode = 100;
    /**
     * Cache used by findCachedViewById, keyed by view id. This class only ever adds entries, so a
     * found view stays cached for the life of the activity.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Topic Id
     */
    public String topicId = "";

    /**
     * Fragment where mcq are load
     */
    public TopicMcqFragment mcqFragment;

    /**
     * Manage permission
     */
    public PermissionManager managePermissions;
    /**
     * Storage read and write permissions handed to PermissionManager in setupViews together with
     * requestCode (100). onRequestPermissionsResult handles results only for that same code.
     */
    public final List<String> permissions = Arrays.asList(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});


    /**
     * Returns the cached view when there is one, otherwise calls findViewById and caches the
     * result if it is non-null. A null result is not cached, so a later call searches again.
     * setupViews uses the result without a null check, so an id missing from the layout throws
     * there.
     */
    public View findCachedViewById(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            View foundView = findViewById(id);
            if (foundView == null) {
                return null;
            }
            viewCache.put(id, foundView);
            return foundView;
        }
        return view;
    }

    /**
     * If the fragment was never set, the field name is passed to Intrinsics.throwUninitializedPropertyAccessException. The null return is reached
     * only if that call returns normally.
     */
    public final TopicMcqFragment getMcqFragment() {
        if (this.mcqFragment != null)
            return this.mcqFragment;
        Intrinsics.throwUninitializedPropertyAccessException("mcqFragment");
        return null;
    }

    public final String getTopicId() {
        return this.topicId;
    }

    public final void setupViews() {
        findCachedViewById(ViewIds.ivBack).setOnClickListener(this);
        findCachedViewById(ViewIds.ivFav).setOnClickListener(this);
        findCachedViewById(ViewIds.ivShare).setOnClickListener(this);
        findCachedViewById(ViewIds.ivMsg).setOnClickListener(this);
        findCachedViewById(ViewIds.ivNote).setOnClickListener(this);
        findCachedViewById(ViewIds.ivSummary).setOnClickListener(this);
        // Built here, so managePermissions stays null until setupViews runs. It needs this
        // activity, the permission list, the request code and getPrefs().
        this.managePermissions = new PermissionManager(this, this.permissions, this.requestCode, getPrefs());
        findCachedViewById(ViewIds.tabLayout).setVisibility(View.GONE);
        // Defaults to 0 when the extra is absent, and is passed to the fragment together with the
        // topic model.
        int position = getIntent().getIntExtra("position", 0);
        // A "topic_id" extra is required. The two Intrinsics checks below run on the value before it is
        // stored in topicId.
        String topicIdExtra = getIntent().getStringExtra("topic_id");
        Intrinsics.checkNotNull(topicIdExtra);
        Intrinsics.checkNotNullExpressionValue(topicIdExtra, "intent.getStringExtra(\"topic_id\")!!");
        this.topicId = topicIdExtra;
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        // The fallback TopicMcqFragment is constructed before restoredOr runs, on every call. The
        // fragment that restoredOr returns is then stored through setMcqFragment.
        setMcqFragment(ViewPagerAdapter.restoredOr(getSupportFragmentManager(), ViewIds.viewPager, new TopicMcqFragment(TopicMCQSummaryActivity.Companion.getTopicModel(), position)));

        // The adapter holds only this one page, titled "MCQ", and the tab strip was hidden above.
        viewPagerAdapter.addFragment(getMcqFragment(), "MCQ");
        ((NonSwipeableViewPager) findCachedViewById(ViewIds.viewPager)).setAdapter(viewPagerAdapter);
        // The banner is loaded with the ad unit id from resources and then attached to
        // layoutBanner.
        String bannerAdUnitId = getString(R.string.admob_banner_ad_id);
        Intrinsics.checkNotNullExpressionValue(bannerAdUnitId, "getString(R.string.admob_banner_ad_id)");
        getAdManager().loadBanner(bannerAdUnitId);
        LinearLayout layoutBanner = (LinearLayout) findCachedViewById(ViewIds.layoutBanner);
        Intrinsics.checkNotNullExpressionValue(layoutBanner, "layoutBanner");
        getAdManager().attachBanner(layoutBanner);
    }

    public final void setMcqFragment(TopicMcqFragment topicMcqFragment) {
        // Throws on null, so mcqFragment is either unset or non-null.
        Intrinsics.checkNotNullParameter(topicMcqFragment, "<set-?>");
        this.mcqFragment = topicMcqFragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful result for request code 102 with a non-null
        // intent reaches the fragment; all other results are ignored.
        if (resultCode != RESULT_OK || intent == null || requestCode != 102) {
            return;
        }
        // checkNotNull throws if an OK result for code 102 has no data URI, so such a result never
        // reaches the fragment.
        Uri data = intent.getData();
        Intrinsics.checkNotNull(data);
        // The URI is converted to a file path before the fragment receives it.
        getMcqFragment().sendNoteToDialog(Utils.INSTANCE.getPathFromUri(getActivity(), data));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNull(view);
        // Each id matches at most one branch. An id that matches none of the six branches does
        // nothing.
        int id = view.getId();

        if (id == R.id.ivBack) {
            onBackPressed();
        } else if (id == R.id.ivFav) {
            getMcqFragment().toggleFavorite();
        } else if (id == R.id.ivMsg) {
            getMcqFragment().shareByEmail();
        } else if (id == R.id.ivNote) {
            // Unlike the other actions, this one does not use the fragment.
            new DisclaimerDialog(getActivity()).show();
        } else if (id == R.id.ivShare) {
            getMcqFragment().shareScreenshot();
        } else if (id == R.id.ivSummary) {
            // The summary screen gets the same topic and sub-topic ids this screen was started with.
            Intent intent = new Intent(getActivity(), TopicMCQSummaryActivity.class);
            intent.putExtra("topic_id", getTopicId());
            intent.putExtra("subtopic_id", getIntent().getStringExtra("subtopic_id"));
            startActivity(intent);
            // Finishing after startActivity removes this screen, so going back from the summary
            // does not return here.
            finish();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be in place before setupViews, because every lookup there searches it.
        setContentView(R.layout.activity_mcq);
        setupViews();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are handled only by the superclass.
        if (requestCode == this.requestCode) {
            PermissionManager permissionManager = this.managePermissions;
            // Reached only when setupViews has not yet created the manager; in that case the
            // property-access exception is raised.
            if (permissionManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("managePermissions");
                permissionManager = null;
            }
            // A true result from processResult closes the fragment's note dialog.
            if (permissionManager.processResult(requestCode, permissions, grantResults)) {
                getMcqFragment().dismissNoteDialog();
            }
        }
    }
}
