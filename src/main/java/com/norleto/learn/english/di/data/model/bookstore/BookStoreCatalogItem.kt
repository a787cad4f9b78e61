/*
 * Holds one bookstore catalog entry with its name, category, image and two store links.
 */
package com.norleto.learn.english.di.data.model.bookstore

data class BookStoreCatalogItem(
    val amazon_url: String,
    val category: String,
    val flipkart_url: String,
    val image_url: String,
    val name: String
)
