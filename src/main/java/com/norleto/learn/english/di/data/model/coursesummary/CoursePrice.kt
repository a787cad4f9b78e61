/*
 * Course price figures held as whole numbers, with the discount type kept as a plain string.
 */
package com.norleto.learn.english.di.data.model.coursesummary

data class CoursePrice(
    val actualPrice: Int,
    val discount: Int,
    val discountPrice: Int,
    val discountType: String
)
