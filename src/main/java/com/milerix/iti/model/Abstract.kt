/*
 * Holds one abstract question record read from JSON by Gson, each property filled from the key
 * named in its annotation.
 */
package com.milerix.iti.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson sets fields by reflection, so a key missing from the JSON leaves its non-null property null
 * at runtime.
 */
data class Abstract
    (
    @SerializedName("aqno")  val aqno : Int,
    @SerializedName("aq_id") val aq_id : String,
    @SerializedName("ac_name") val ac_name : String,
    @SerializedName("asc_name") val asc_name : String,
    @SerializedName("assc_name") val assc_name : String,
    @SerializedName("name") val name : String,
    @SerializedName("detail") val detail : String,
    @SerializedName("detail_figure") val detail_figure : String,
    @SerializedName("image") val image : String,
    @SerializedName("video") val video : String,
    @SerializedName("mcq_id") val mcq_id : String,
    @SerializedName("remark") val remark : String
) : Serializable{

}
