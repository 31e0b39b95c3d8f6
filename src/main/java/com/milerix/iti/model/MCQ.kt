package com.milerix.iti.model

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * One multiple-choice question with up to six options, a through f. Each option has a text, a
 * figure and an image field, each bound by c_2 to its key. isAnswered carries no c_2 key and
 * defaults to false, so it is local state, not a keyed field. Because this is a data class,
 * isAnswered counts in equals and hashCode, so toggling it changes equality. Serializable lets
 * instances travel whole.
 */
data class MCQ(
    @c_2("qno")
    val qno: Int,
    @c_2("mcq_id")
    val mcq_id: String,
    @c_2("cat_name")
    val cat_name: String,
    @c_2("subcat_name")
    val subcat_name: String,
    @c_2("paper_name")
    val paper_name: String,
    @c_2("topic_name")
    val topic_name: String,
    @c_2("subtopic_name")
    val subtopic_name: String,
    @c_2("question")
    val question: String,
    @c_2("ques_figure")
    val ques_figure: String,
    @c_2("questionimg")
    val questionimg: String,
    @c_2("optiona")
    val optiona: String,
    @c_2("optia_figure")
    val optia_figure: String,
    @c_2("optionaimg")
    val optionaimg: String,
    @c_2("optionb")
    val optionb: String,
    @c_2("optib_figure")
    val optib_figure: String,
    @c_2("optionbimg")
    val optionbimg: String,
    @c_2("optionc")
    val optionc: String,
    @c_2("optic_figure")
    val optic_figure: String,
    @c_2("optioncimg")
    val optioncimg: String,
    @c_2("optiond")
    val optiond: String,
    @c_2("optid_figure")
    val optid_figure: String,
    @c_2("optiondimg")
    val optiondimg: String,
    @c_2("optione")
    val optione: String,
    @c_2("optie_figure")
    val optie_figure: String,
    @c_2("optioneimg")
    val optioneimg: String,
    @c_2("optionf")
    val optionf: String,
    @c_2("optif_figure")
    val optif_figure: String,
    @c_2("optionfimg")
    val optionfimg: String,
    @c_2("answer")
    val answer: String,
    @c_2("solution")
    val solution: String,
    @c_2("video")
    val video: String,
    @c_2("abstract_id")
    val abstract_id: String,
    @c_2("remark")
    val remark: String,
    var isAnswered: Boolean = false,

):Serializable
