/*
 * Lists the saved notes from DbHelper in a two-column grid and opens MyNotesMCQActivity for a
 * tapped note. setupViews fills myNotesList from the database and hands that list to the adapter.
 * It also attaches the tap handler and the banner. onResume clears and refills the same list
 * object it handed to the adapter, then notifies the adapter, so the grid reflects notes changed
 * on other screens.
 */
package com.milerix.iti.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MyNoteAdapter;

import base.BaseActivity;

import com.milerix.iti.R;
import com.milerix.iti.model.MyNoteModel;

import database.DbHelper;

import ids.ViewIds;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MyNotesActivity extends BaseActivity implements View.OnClickListener {
    public MyNoteAdapter myNotesAdapter;
    public DbHelper dbHelper;
    public List<MyNoteModel> myNotesList;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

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

    public final DbHelper getDbHelper() {
        return dbHelper;
    }

    public final MyNoteAdapter getMyNotesAdapter() {
        return myNotesAdapter;
    }

    public final List<MyNoteModel> getMyNotesList() {
        return myNotesList;
    }

    public final void setupViews() {
        findCachedViewById(ViewIds.ivBack).setOnClickListener(this);
        // The list must exist before the adapter is built, since the adapter receives this
        // instance and onResume later mutates it in place rather than replacing it.
        setMyNotesList(new ArrayList<>());
        setDbHelper(new DbHelper(getActivity()));
        getMyNotesList().addAll(getDbHelper().getAllNotes());
        setMyNotesAdapter(new MyNoteAdapter(getActivity(), getMyNotesList()));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        ((RecyclerView) findCachedViewById(ViewIds.rvMyNotes)).setLayoutManager(gridLayoutManager);
        ((RecyclerView) findCachedViewById(ViewIds.rvMyNotes)).setAdapter(getMyNotesAdapter());
        getMyNotesAdapter().setListener(new MyNoteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(MyNotesActivity.this.getActivity(), MyNotesMCQActivity.class);
                // The grid position is sent as "position". MyNotesMCQActivity reads it with a
                // default of 0, so a missing extra would open the first note.
                intent.putExtra("position", position);
                MyNotesActivity.this.startActivity(intent);
            }
        });
        getAdManager().loadBanner(getString(R.string.admob_banner_ad_id));
        getAdManager().attachBanner((LinearLayout) findCachedViewById(ViewIds.layoutBanner));
    }

    public final void setDbHelper(DbHelper helper) {
        dbHelper = helper;
    }

    public final void setMyNotesAdapter(MyNoteAdapter adapter) {
        myNotesAdapter = adapter;
    }

    public final void setMyNotesList(List<MyNoteModel> list) {
        myNotesList = list;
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
        setContentView(R.layout.activity_my_notes);
        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onCreate, so on first start the notes are queried twice: once in
        // setupViews and once here.
        if (myNotesAdapter != null) {
            // Clearing first stops deleted notes from lingering and prevents duplicates from the
            // earlier load.
            getMyNotesList().clear();
            getMyNotesList().addAll(getDbHelper().getAllNotes());
            getMyNotesAdapter().notifyDataSetChanged();
        }
    }
}
