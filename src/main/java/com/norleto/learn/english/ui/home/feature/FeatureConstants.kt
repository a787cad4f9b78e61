/*
 * Holds the fixed Devanagari labels for the home screen's feature entries as compile-time
 * constants.
 */
package com.norleto.learn.english.ui.home.feature

class FeatureConstants {
    companion object {
        const val DAILY_LEARNING = "दैनिक लर्निंग"
        const val LESSONS = "लेसन"
        const val DICTIONARY = "डिक्शनरी"
        const val LEARNING_VIDEOS = "लर्निंग वीडियो"
        const val NEWS = "दैनिक ख़बर"
    }
}
