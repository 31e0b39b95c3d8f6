/*
 * Gson target for dashboard totals: success and error strings plus five integer counts.
 */
package com.milerix.iti.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DashboardCounter(@SerializedName("success") val success : String,
                            @SerializedName("error") val error : String,
                            @SerializedName("totalquestion") val totalquestion : Int = 0,
                            @SerializedName("totalabsquestion") val totalabsquestion : Int = 0,
                            @SerializedName("totaltopic") val totaltopic : Int = 0,
                            @SerializedName("totalpaper") val totalpaper : Int = 0,
                            @SerializedName("totalfavorite") val totalfavorite : Int = 0) : Serializable
