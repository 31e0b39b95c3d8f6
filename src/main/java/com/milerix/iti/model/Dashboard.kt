/*
 * Dashboard tile name with a mutable counter string, empty by default.
 */
package com.milerix.iti.model

import java.io.Serializable

data class Dashboard @JvmOverloads constructor(val name : String,var counter : String = "") : Serializable
