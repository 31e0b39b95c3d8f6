/*
 * Shows the MCQ section menu as a two-column grid of five tiles, and each tile opens a different
 * screen. setupViews, called from onCreate, builds the tile list from the serialized
 * DashboardCounterModel in the launching intent. It also attaches the grid adapter and its click
 * listener, and loads a banner. onResume then reads the note count from DbHelper into the third
 * tile and redraws the grid, so it relies on setupViews having already created the helper and the
 * adapter.
 */
package com.milerix.iti.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DashboardAdapter;

import base.BaseActivity;

import com.milerix.iti.R;
import com.milerix.iti.model.Dashboard;
import com.milerix.iti.model.DashboardCounterModel;

import database.DbHelper;

import ids.ViewIds;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MCQSectionActivity extends BaseActivity implements View.OnClickListener {
    public DashboardAdapter mcqSectionAdapter;
    public DashboardCounterModel counterModel;
    public DbHelper databaseHelper;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Tile order is fixed. The click switch maps positions 0 to 4 to screens, and onResume writes
     * the note count into index 2, so any reordering of these adds must be mirrored in both
     * places.
     */
    public final ArrayList<Dashboard> dashboards = new ArrayList<>();

    /**
     * Returns the cached view, or looks it up with findViewById and stores it. A null result is
     * not stored, so an id missing from the layout is searched again on each call.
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

    public final DbHelper getDatabaseHelper() {
        return databaseHelper;
    }

    public final DashboardAdapter getMcqSectionAdapter() {
        return mcqSectionAdapter;
    }

    public final void setupViews() {
        findCachedViewById(ViewIds.ivBack).setOnClickListener(this);
        // The extra may be absent; counterModel then stays null and the tiles below are built
        // without counter text.
        counterModel = (DashboardCounterModel) getIntent().getSerializableExtra("model");
        setDatabaseHelper(new DbHelper(this));
        if (counterModel != null) {
            // Counter text is built from the model's totals: a topic total of 12 gives "12
            // chapters". MY NOTES gets no counter here because onResume fills it from the
            // database.
            dashboards.add(new Dashboard("TOPIC WISE", counterModel.getModel().getTotaltopic() + " chapters"));
            dashboards.add(new Dashboard("PAPER WISE", counterModel.getModel().getTotalpaper() + " papers"));
            dashboards.add(new Dashboard("MY NOTES"));
            dashboards.add(new Dashboard("FAVORITE", counterModel.getModel().getTotalfavorite() + " ques."));
            dashboards.add(new Dashboard("SEARCH", counterModel.getModel().getTotalquestion() + " ques."));
        } else {
            dashboards.add(new Dashboard("TOPIC WISE"));
            dashboards.add(new Dashboard("PAPER WISE"));
            dashboards.add(new Dashboard("MY NOTES"));
            dashboards.add(new Dashboard("FAVORITE"));
            dashboards.add(new Dashboard("SEARCH"));
        }
        // With two columns, the five tiles fill three rows and the last row holds one tile.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        ((RecyclerView) findCachedViewById(ViewIds.rvMCQSection)).setLayoutManager(gridLayoutManager);
        setMcqSectionAdapter(new DashboardAdapter(getActivity(), dashboards));
        ((RecyclerView) findCachedViewById(ViewIds.rvMCQSection)).setAdapter(getMcqSectionAdapter());
        getMcqSectionAdapter().setListener(new DashboardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent;
                switch (position) {
                    case 0:
                        intent = new Intent(MCQSectionActivity.this.getActivity(), TopicListActivity.class);
                        break;
                    case 1:
                        intent = new Intent(MCQSectionActivity.this.getActivity(), CategoryListActivity.class);
                        break;
                    case 2:
                        intent = new Intent(MCQSectionActivity.this.getActivity(), MyNotesActivity.class);
                        break;
                    case 3:
                        intent = new Intent(MCQSectionActivity.this.getActivity(), FavMCQSummaryActivity.class);
                        break;
                    case 4:
                        intent = new Intent(MCQSectionActivity.this.getActivity(), SearchActivity.class);
                        break;
                    // Any position outside 0 to 4 starts nothing.
                    default:
                        return;
                }
                MCQSectionActivity.this.startActivity(intent);
            }
        });
        getAdManager().loadBanner(getString(R.string.admob_banner_ad_id));
        getAdManager().attachBanner((LinearLayout) findCachedViewById(ViewIds.layoutBanner));
    }

    public final void setDatabaseHelper(DbHelper dbHelper) {
        databaseHelper = dbHelper;
    }

    public final void setMcqSectionAdapter(DashboardAdapter adapter) {
        mcqSectionAdapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivBack) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcq_section);
        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The count is re-read on every resume, so notes changed on another screen show up when
        // the user returns here.
        int size = getDatabaseHelper().getAllNotes().size();
        // Worked values: 0 gives "No note", 1 gives "1 note", 5 gives "5 notes".
        if (size == 0) {
            dashboards.get(2).setCounter("No note");
        } else if (size == 1) {
            dashboards.get(2).setCounter(size + " note");
        } else {
            dashboards.get(2).setCounter(size + " notes");
        }
        // Redraws the grid so the new counter text becomes visible.
        getMcqSectionAdapter().notifyDataSetChanged();
    }
}
