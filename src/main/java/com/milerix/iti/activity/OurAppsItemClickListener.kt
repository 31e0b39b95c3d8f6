/*
 * Maps a tapped position to that app's apps_link, from the same list the adapter shows, and opens
 * it through the activity.
 */
package com.milerix.iti.activity

import adapter.OurAppsAdapter
import com.milerix.iti.model.OtherAppsModel

class OurAppsItemClickListener(private val activity: OurAppsActivity, private val model: OtherAppsModel) :
    OurAppsAdapter.OnItemClickListener {
    override fun onItemClick(position: Int) {
        activity.openAppLink(model.otherApps.apps_list[position].apps_link)
    }
}
