/*
 * Wraps the dashboard totals found under the JSON key "dashboard".
 */
package com.milerix.iti.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DashboardCounterModel(@SerializedName("dashboard") val model : DashboardCounter) : Serializable
