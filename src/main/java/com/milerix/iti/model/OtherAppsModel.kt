/*
 * Gson maps the "otherapps" key to a success string and a list of app name and link pairs; unlike
 * the other paged models, nothing here is Serializable.
 */
package com.milerix.iti.model

import com.google.gson.annotations.SerializedName

data class OtherAppsModel(@SerializedName("otherapps") val otherApps : OtherApps) {
    data class OtherApps(@SerializedName("success") val success : String,
                         @SerializedName("apps_list") val apps_list : List<OtherApp>) {
        data class OtherApp(@SerializedName("apps_name") val apps_name : String,
                           @SerializedName("apps_link") val apps_link : String)
    }
}
