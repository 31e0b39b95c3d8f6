/*
 * Mutable note linking a file path, question ID, text and question; every field defaults to null.
 */
package com.milerix.iti.model

import java.io.Serializable

data class MyNoteModel(var file_path:String?=null,
                       var mcq_id:String?=null,
                       var note_desc:String?=null,
                       var mcqModel:MCQ?=null) : Serializable {
}
