/*
 * Pairs the purchased course strings with the user's premium info.
 */
package com.norleto.learn.english.di.data.model

import com.norleto.learn.english.model.PremiumInfo

data class CoursePaymentResponse(
    val purchasedCourse: List<String>,
    val premiumInfo: PremiumInfo
)
