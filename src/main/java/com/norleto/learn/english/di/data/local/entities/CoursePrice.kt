/*
 * Immutable price record whose discount fields are stored as given, with nothing computed or
 * checked.
 */
package com.norleto.learn.english.di.data.local.entities

data class CoursePrice(
    val actualPrice: Int,
    val discount: Int,
    val discountPrice: Int,
    val discountType: String
)
