/*
 * Pairs a feature's display name with the resource id of its image.
 */
package com.norleto.learn.english.ui.home.feature

class FeatureInfo(val featureName: String, val featureImageId: Int)
