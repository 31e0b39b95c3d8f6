/*
 * Settings screen with a back button and one switch that stores the question language choice in
 * preferences under "ques_lang", as 1 when on and 0 when off.
 */
package com.milerix.iti.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import base.BaseActivity;

import com.milerix.iti.R;

import ids.ViewIds;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SettingsActivity extends BaseActivity implements View.OnClickListener {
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setupViews();
    }

    /**
     * The switch state is set before its listener is attached, so restoring it on start does not
     * write the preference back. A missing key reads as 0 and leaves the switch off.
     */
    public final void setupViews() {
        findCachedViewById(ViewIds.ivBack).setOnClickListener(this);
        ((SwitchCompat) findCachedViewById(ViewIds.scLang))
                .setChecked(getPrefs().getInt("ques_lang", 0) == 1);
        ((SwitchCompat) findCachedViewById(ViewIds.scLang))
                .setOnCheckedChangeListener((buttonView, isChecked) -> toggleLanguage(buttonView, isChecked));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivBack) {
            onBackPressed();
        }
    }

    /**
     * Writes the choice immediately on each toggle, with no separate save step.
     */
    private void toggleLanguage(CompoundButton buttonView, boolean isChecked) {
        getPrefs().putInt("ques_lang", isChecked ? 1 : 0);
    }
}
