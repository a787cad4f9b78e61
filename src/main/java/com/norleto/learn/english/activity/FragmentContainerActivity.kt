/*
 * Shows one screen per launch, chosen by a ScreenType carried in the starting Intent. Callers
 * build that Intent with newIntent or start it with showScreenFragment. On first creation,
 * onCreate hands the type to doSwitchScreenFragment, which either swaps a fragment into
 * R.id.content or opens a separate activity. The two changeFragment overloads tag each fragment
 * with its simple class name and differ only in whether the transaction joins the back stack.
 * Pressing back finishes the whole activity without popping any fragment.
 */
package com.norleto.learn.english.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.norleto.learn.english.R
import com.norleto.learn.english.fragments.ChooseCharacterScreen
import com.norleto.learn.english.fragments.ChooseProfileNameFragment
import com.norleto.learn.english.fragments.CoinDetailFragment
import com.norleto.learn.english.fragments.ConversationPracticeListFragment
import com.norleto.learn.english.fragments.DailyLearningFragment
import com.norleto.learn.english.fragments.EnglishOptionFragment
import com.norleto.learn.english.fragments.GameKheliyeChooseGameFragment
import com.norleto.learn.english.fragments.LessonsFragment
import com.norleto.learn.english.fragments.NotificationListFragment
import com.norleto.learn.english.fragments.PracticeHomeScreenFragment
import com.norleto.learn.english.fragments.ScoreScreenFragment
import com.norleto.learn.english.fragments.SentenceScrabbleGameKheliyeFragment
import com.norleto.learn.english.fragments.SoundGameFragment
import com.norleto.learn.english.fragments.SoundSettingFragment
import com.norleto.learn.english.fragments.SpokenPracticeStartFragment
import com.norleto.learn.english.fragments.SpotErrorGameFragment
import com.norleto.learn.english.fragments.WhatsAppShareAndEarnFragment
import com.norleto.learn.english.fragments.WordScrabbleGameKheliyeFragment
import com.norleto.learn.english.integrators.analytics.AnalyticsManager
import com.norleto.learn.english.vo.pojo.ScreenType

class FragmentContainerActivity: AppCompatActivity() {
    companion object {
        const val SCREEN_TYPE = "SCREEN_TYPE"
        /**
         * Puts the type under SCREEN_TYPE; onCreate reads it back with getSerializableExtra, so
         * the value travels as a Serializable extra.
         */
        fun newIntent(context: Context, nextScreenType: ScreenType): Intent {
            return Intent(context, FragmentContainerActivity::class.java).apply {
                putExtra(SCREEN_TYPE, nextScreenType)
            }
        }

        /**
         * Shortcut that builds the same Intent through newIntent and starts it from the given
         * context.
         */
        fun showScreenFragment(context: Context, screenType: ScreenType) {
            context.startActivity(newIntent(context,screenType))
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        // When the activity is recreated, the fragment manager restores the last fragment from the
        // saved state, so replacing it again here would throw away that restored screen.
        if (savedInstanceState == null) {
            // Expects the SCREEN_TYPE extra that newIntent sets.
            doSwitchScreenFragment(intent.getSerializableExtra(SCREEN_TYPE) as ScreenType)
        }
    }
    private fun doSwitchScreenFragment(type: ScreenType) {
        // Any exception thrown while creating a fragment, committing a transaction or starting an
        // activity is caught below and ignored, so the container stays as the layout left it.
        try {
            when (type) {

                ScreenType.DAILY_LEARNING_SCREEN -> {
                    changeFragment(DailyLearningFragment.newInstance("", ""))
                }

                ScreenType.PLAY_GAMES -> {
                    changeFragment(GameKheliyeChooseGameFragment())
                }

                ScreenType.NORLETO_SCRABBLE_GAME -> {
                    // Implicit Intent matched only by its action string, so it opens whichever
                    // activity declares that action; if none does, startActivity throws
                    // ActivityNotFoundException and the catch below absorbs it.
                    startActivity(Intent().apply { action = "launch.me.action.ScrabbleGameActivity" })
                }

                ScreenType.CHOOSE_PROFILE_NAME -> {
                    // Replaces the content without a back-stack entry.
                    changeFragment(ChooseProfileNameFragment(),false)
                }

                ScreenType.HOME_SCREEN -> {
                    changeFragment(PracticeHomeScreenFragment())
                }

                ScreenType.COIN_DETAIL -> {
                    changeFragment(CoinDetailFragment())
                }

                ScreenType.PREMIUM_UNLOCK -> {
                    // Records the premium click before opening the purchase screen.
                    AnalyticsManager.sendAnalyticsEvent(
                        this,
                        "Top bar Premium Icon",
                        "Click"
                    )
                    startActivity(Intent(this, PurchasePremiumActivity::class.java))
                }

                ScreenType.SENTENCE_GAME_KHELIYE -> {
                    changeFragment(SentenceScrabbleGameKheliyeFragment.newInstance("",""))
                }

                ScreenType.WORD_GAME_KHELIYE -> {
                    changeFragment(WordScrabbleGameKheliyeFragment.newInstance("",""))
                }

                ScreenType.WHATSAPP_SHARE -> {
                    //Add Whats App Share Screen
                    changeFragment(WhatsAppShareAndEarnFragment())
                }

                ScreenType.SOUND_GAME -> {
                    changeFragment(SoundGameFragment.newInstance("",""))
                }

                ScreenType.SPOT_ERROR_START -> {

                    changeFragment(SpotErrorGameFragment.newInstance("",""))
                }

                ScreenType.SPOKEN_PRACTICE -> {
                    // Passes the string "MainActivity" as the fragment's single factory argument.
                    changeFragment(SpokenPracticeStartFragment.newInstance("MainActivity"))
                }

                ScreenType.CONVERSATION_PRACTICE_LIST -> {
                    changeFragment(ConversationPracticeListFragment())
                }

                ScreenType.CHOOSE_CHARACTER -> {
                    changeFragment(ChooseCharacterScreen(),false)
                }

                ScreenType.ENGLISH_OPTION -> {
                    changeFragment(EnglishOptionFragment(),false)
                }
                ScreenType.SCORE_SCREEN -> {
                    changeFragment(ScoreScreenFragment.newInstance("",""))
                }
                ScreenType.SOUND_SETTING -> {
                    changeFragment(SoundSettingFragment())
                }

                ScreenType.LESSONS_SCREEN -> {
                    changeFragment(LessonsFragment.newInstance("",""))
                }

                ScreenType.NOTIFICATION_LIST -> {
                    changeFragment(NotificationListFragment())
                }

                else -> {}
            }
        } catch (e: Exception) {
            // do nothing
        }
    }
    /**
     * With addToBackStack true, the entry is named after the fragment's simple class name, the
     * same string used as its tag. With false, the replace is committed with no way back to the
     * previous fragment.
     */
    private fun changeFragment(fragment: Fragment, addToBackStack: Boolean) {
        // Because the tag is the simple class name, findFragmentByTag with that class name finds
        // the current fragment.
        val fragmentTag = fragment.javaClass.simpleName
        val transaction = this.supportFragmentManager.beginTransaction()
            .replace(R.id.content, fragment, fragmentTag)
        if (addToBackStack) {
            transaction.addToBackStack(fragmentTag).commit()
        } else {
            transaction.commit()
        }
    }

    /**
     * Always adds to the back stack, so it behaves like changeFragment(fragment, true).
     */
    private fun changeFragment(fragment: Fragment) {
        val backStackName = fragment.javaClass.simpleName

        supportFragmentManager.beginTransaction()
            .replace(R.id.content, fragment, backStackName)
            .addToBackStack(backStackName)

            .commit()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Does not call super, so back-stack entries are never popped; the first back press closes
        // the activity and every fragment in it.
        finish()
    }
}
