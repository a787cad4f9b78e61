/*
 * Tests three groups of AppCommon helpers against the Robolectric application: premium, expiry and
 * trial state read from stored dates, parsing and formatting of server date strings, and the
 * text-to-speech locale chosen for an engine. The premium test depends on Robolectric giving each
 * test a fresh application, so its stored preferences start empty and the first assertion sees no
 * dates at all.
 */
package com.norleto.learn.english.integrators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import org.robolectric.RuntimeEnvironment;

import com.norleto.learn.english.constants.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AppCommonTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    // Server premiumInfo dates come as the stub server sends them: "dd-MM-yyyy".
    private static String day(int offset) {
        // Locale.US keeps the digits and separators fixed whatever the default locale is; for
        // example, day(-1) formats yesterday and day(0) formats today, both with no time part.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date(System.currentTimeMillis() + offset * Constants.OneDayInterval));
    }

    @Test
    public void premiumAndTrialFollowStoredDates() {
        // With nothing stored, none of the three states may hold, so a user is neither premium,
        // expired nor on trial by default.
        assertFalse(AppCommon.isPremiumUser(ctx) || AppCommon.isExpiredUser(ctx) || AppCommon.isUnderTrial(ctx));

        // As PaymentBaseActivity.paymentSuccess stores a one-month plan.
        AppCommon.setStartDateForPremium(ctx, AppCommon.getCurrentDateForPremium());
        // The end date is one month ahead, so the user counts as premium and not as expired.
        AppCommon.setEndDateForPremium(ctx, AppCommon.getDateMonthValidity(1));
        assertTrue(AppCommon.isPremiumUser(ctx));
        assertFalse(AppCommon.isExpiredUser(ctx));

        AppCommon.setEndDateForPremium(ctx, day(0)); // last day still counts
        assertTrue(AppCommon.isPremiumUser(ctx));
        // An end date of yesterday flips both checks at once, so expiry is decided by calendar day
        // and not by the time of day.
        AppCommon.setEndDateForPremium(ctx, day(-1));
        assertFalse(AppCommon.isPremiumUser(ctx));
        assertTrue(AppCommon.isExpiredUser(ctx));

        AppCommon.setTrialStartTime(ctx);
        assertTrue(AppCommon.isUnderTrial(ctx));
        // The trial length comes from remote config in days and is turned into milliseconds here,
        // so the check follows whatever trial length the config reports.
        long trial = RemoteConfigManager.getTrialDays() * Constants.OneDayInterval;
        // The start time is written straight into the "norletoPrefs" file under TRIAL_START_TIME
        // and moved one second past the end of the trial window; this only works while AppCommon
        // reads that same file and key.
        ctx.getSharedPreferences("norletoPrefs", Context.MODE_PRIVATE).edit()
                .putLong(Constants.TRIAL_START_TIME, System.currentTimeMillis() - trial - 1000).commit();
        assertFalse(AppCommon.isUnderTrial(ctx));
    }

    @Test
    public void dateHelpersReadServerFormsAndRejectBadInput() {
        // GregorianCalendar months start at 0, so this is 5 January at 18:30 local time, which
        // matches the "06:30:00 PM" strings below.
        long f2 = new GregorianCalendar(2024, 0, 5, 18, 30).getTimeInMillis();
        assertEquals(f2, AppCommon.getServerDateTimeF2ToMS("Jan 05,2024 06:30:00 PM"));
        // The parser accepts the form both with and without a space after the comma.
        assertEquals(f2, AppCommon.getServerDateTimeF2ToMS("Jan 05, 2024 06:30:00 PM"));
        // Input in another format, or null, gives -1 instead of an exception.
        assertEquals(-1, AppCommon.getServerDateTimeF2ToMS("2024-01-05 18:30:00"));
        assertEquals(-1, AppCommon.getServerDateTimeF2ToMS(null));
        assertEquals("05 Jan 2024, 06:30 PM", AppCommon.getDisplayDateTimeF2("Jan 05,2024 06:30:00 PM"));
        // Text that cannot be parsed comes back unchanged for display.
        assertEquals("soon", AppCommon.getDisplayDateTimeF2("soon"));
        // isTimeUpdated is true only when the second time is later than the first; an unparseable
        // second value gives false.
        assertTrue(AppCommon.isTimeUpdated("Jan 05,2024 06:30:00 PM", "Jan 06,2024 09:00:00 AM"));
        assertFalse(AppCommon.isTimeUpdated("Jan 06,2024 09:00:00 AM", "Jan 05,2024 06:30:00 PM"));
        assertFalse(AppCommon.isTimeUpdated("Jan 05,2024 06:30:00 PM", "bad"));

        // Date of birth as ProfileInputActivity writes it: "d/M/yyyy".
        assertEquals(new GregorianCalendar(1999, 2, 5).getTimeInMillis(), AppCommon.getServerPureDateToMSStrict("5/3/1999"));
        // Strict parsing rejects 31 February with -1 instead of rolling it over into March.
        assertEquals(-1, AppCommon.getServerPureDateToMSStrict("31/2/2000"));
        // 2000 is a leap year because it divides by 400, but 1999 is not; an empty string is also
        // rejected.
        assertTrue(AppCommon.isValidDate("29/2/2000"));
        assertFalse(AppCommon.isValidDate("29/2/1999") || AppCommon.isValidDate(""));
    }

    @Test
    public void speechFallsBackToUsWhenEngineLacksIndianEnglish() {
        // The engine reports only plain English, so any attempt to use an India-specific English
        // locale is refused.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH); // English, no India variant
        TextToSpeech tts = new TextToSpeech(ctx, status -> { });
        AppCommon.setupTTS(ctx, tts);
        assertEquals(Locale.US, shadowOf(tts).getCurrentLanguage());
    }
}
