/*
 * Holds a doubt clearance mode and link, both defaulting to empty strings.
 */
package com.norleto.learn.english.di.data.local.entities

data class DoubtClearance(
    val mode: String = "",
    val link: String = ""
)
