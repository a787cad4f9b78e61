/*
 * Holds the id, thumbnail, title and url strings of one playlist entry.
 */
package com.norleto.learn.english.di.data.model.playlist

data class PlayListItem(
    val id: String,
    val thumbnail: String,
    val title: String,
    val url: String
)
