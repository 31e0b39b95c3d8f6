package com.milerix.iti.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One multiple-choice question with up to six options, a through f. Each option has a text, a
 * figure and an image field, each bound by SerializedName to its key. isAnswered carries no key and
 * defaults to false, so it is local state, not a keyed field. Because this is a data class,
 * isAnswered counts in equals and hashCode, so toggling it changes equality. Serializable lets
 * instances travel whole.
 */
data class MCQ(
    @SerializedName("qno")
    val qno: Int,
    @SerializedName("mcq_id")
    val mcq_id: String,
    @SerializedName("cat_name")
    val cat_name: String,
    @SerializedName("subcat_name")
    val subcat_name: String,
    @SerializedName("paper_name")
    val paper_name: String,
    @SerializedName("topic_name")
    val topic_name: String,
    @SerializedName("subtopic_name")
    val subtopic_name: String,
    @SerializedName("question")
    val question: String,
    @SerializedName("ques_figure")
    val ques_figure: String,
    @SerializedName("questionimg")
    val questionimg: String,
    @SerializedName("optiona")
    val optiona: String,
    @SerializedName("optia_figure")
    val optia_figure: String,
    @SerializedName("optionaimg")
    val optionaimg: String,
    @SerializedName("optionb")
    val optionb: String,
    @SerializedName("optib_figure")
    val optib_figure: String,
    @SerializedName("optionbimg")
    val optionbimg: String,
    @SerializedName("optionc")
    val optionc: String,
    @SerializedName("optic_figure")
    val optic_figure: String,
    @SerializedName("optioncimg")
    val optioncimg: String,
    @SerializedName("optiond")
    val optiond: String,
    @SerializedName("optid_figure")
    val optid_figure: String,
    @SerializedName("optiondimg")
    val optiondimg: String,
    @SerializedName("optione")
    val optione: String,
    @SerializedName("optie_figure")
    val optie_figure: String,
    @SerializedName("optioneimg")
    val optioneimg: String,
    @SerializedName("optionf")
    val optionf: String,
    @SerializedName("optif_figure")
    val optif_figure: String,
    @SerializedName("optionfimg")
    val optionfimg: String,
    @SerializedName("answer")
    val answer: String,
    @SerializedName("solution")
    val solution: String,
    @SerializedName("video")
    val video: String,
    @SerializedName("abstract_id")
    val abstract_id: String,
    @SerializedName("remark")
    val remark: String,
    var isAnswered: Boolean = false,

):Serializable
