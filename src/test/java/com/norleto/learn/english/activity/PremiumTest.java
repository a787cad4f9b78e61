/*
 * Robolectric tests of the paywall, offer, plan and payment screens and of restoring premium from
 * the server. Each test signs in through login, which creates the store before the account is set,
 * and then walks the screens with choosePlan, applyCoupon and payuPage. Payment results come from
 * two switches, one on Razorpay and one on the server, and remote config test values select the
 * gateway and the offer tile; the After method resets all of these so that a paid state or a
 * gateway choice does not carry into the next test. monthsFromToday and serverSync give the
 * expected premium dates and the server's view of the account.
 */
package com.norleto.learn.english.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.norleto.learn.english.AppDriver;
import com.norleto.learn.english.R;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.di.database.OfflineDatabaseFileManager;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.network.ContentLoader;
import com.norleto.learn.english.integrators.network.URLFactory;
import com.norleto.learn.english.model.Paywall.PaywallPromoMessage;
import com.norleto.learn.english.model.PremiumInfoDataModel;
import com.norleto.learn.english.modules.payU.PayUPaymentActivity;
import com.norleto.learn.english.modules.razorpay.RazorpayActivity;
import com.norleto.learn.english.vo.LessonScoreHistory;
import com.razorpay.Razorpay;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    /**
     * One driver per test instance; a test that needs a second start creates its own.
     */
    private final AppDriver driver = new AppDriver();
    private final Context ctx = AppDriver.app();

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @After
    public void unpaid() {
        // Both payment switches are set back to unpaid and the three remote config keys cleared
        // after every test, whether it passed or failed.
        Razorpay.setTestResultPaid(false);
        AppDriver.server.setPaymentsPaid(false);
        for (String key : new String[]{"pg_type", "show_tile_offer", "tile_offer_data"}) {
            FirebaseRemoteConfig.getInstance().setTestValue(key, null);
        }
    }

    /** As LoginActivity.doPostUserDataOnServer after a Google sign-in. */
    private DatabaseDoor login(String email) throws Exception {
        // The store is created in the files directory before the account is written into it; the
        // door is returned so tests can read and set coins.
        OfflineDatabaseFileManager.SetInstallDirSettings(ctx, ctx.getFilesDir().getCanonicalPath());
        DatabaseDoor door = DatabaseDoor.getInstance(ctx);
        door.createDb(ctx);
        AppDriver.googleLogin(ctx, email, "Asha", "Female");
        return door;
    }

    private Activity choosePlan(Activity purchase, int position) {
        RecyclerView plans = purchase.findViewById(R.id.viewPager);
        // Clicks the card inside the plan row at the given position; position 1 is the six-month
        // plan, as the payment screen's "(for 6 Months)" shows.
        plans.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card_view_premium).performClick();
        return driver.settle();
    }

    private Activity applyCoupon(Activity payment, String code) {
        payment.findViewById(R.id.coupon_layout).performClick();
        // The dialog opened by the tap above is the latest one, which is why no other dialog may
        // open in between.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.coupon_box)).setText(code);
        dialog.findViewById(R.id.coupon_apply).performClick();
        payment = driver.settle();
        // Returns null when the dialog is still showing, which is how a refused coupon appears;
        // "NOPE" gives null and leaves "INVALID CODE" in the dialog.
        return dialog.isShowing() ? null : payment;
    }

    /**
     * Gives the date in the dd-MM-yyyy form that the premium dates are compared in; Calendar.add
     * clamps the day when the target month is shorter.
     */
    private static String monthsFromToday(int months) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, months);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(c.getTime());
    }

    private String serverSync() throws Exception {
        // The account sync is fetched through the app's own request code, and the raw body is
        // returned for the tests to parse or search.
        return ContentLoader.makeGetRequest(URLFactory.getAccountSyncApiUrl(), ctx);
    }

    @Test
    public void paywallShowsPromoChargesCoinsForTrialAndRestoresOnlyServerPremium() throws Exception {
        DatabaseDoor door = login("wall@example.org");
        door.savePaywallPromoMessage(new PaywallPromoMessage("tip", "Learn <b>more</b>", true, 0, 2));
        Activity wall = driver.launch(new Intent(ctx, PremiumWallActivity.class));
        // The HTML bold tag is shown as styled text, so the plain text reads "Learn more".
        assertTrue(AppDriver.screenTexts(wall).contains("Learn more"));
        assertEquals(View.GONE, wall.findViewById(R.id.promo_image).getVisibility());

        // With no premium on the server, restore fails with a toast and the user stays unpaid.
        wall.findViewById(R.id.restore_btn).performClick();
        driver.settle();
        assertEquals("Restore failed. Please check with Example Learning Team", ShadowToast.getTextOfLatestToast());
        assertFalse(AppCommon.isPremiumUser(ctx));

        wall.findViewById(R.id.upgrade_btn).performClick();
        Activity purchase = driver.settle();
        assertTrue(purchase instanceof PurchasePremiumActivity);
        // Finishing the purchase screen brings the wall back in front.
        purchase.finish();
        assertEquals(wall, driver.settle());

        wall.findViewById(R.id.trial_link_tv).performClick();
        Dialog coins = ShadowDialog.getLatestDialog();
        // A newly signed-in user has fewer than the 30 coins needed, so only the earn button is
        // offered.
        assertEquals("30 coins needed for 3 days trial", ((TextView) coins.findViewById(R.id.tv_description)).getText().toString());
        assertEquals(View.VISIBLE, coins.findViewById(R.id.earn_btn).getVisibility());
        assertEquals(View.GONE, coins.findViewById(R.id.unlock_btn).getVisibility());
        coins.findViewById(R.id.btnClose).performClick();

        // With 45 coins the unlock goes ahead: 45 minus 30 leaves 15, the last history entry is
        // minus 30, and the server also reports 15.
        door.setTotalCoin(45);
        wall.findViewById(R.id.trial_link_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.unlock_btn).performClick();
        assertTrue(driver.settle() instanceof HomeActivity);
        assertEquals(15, door.getTotalCoin());
        LessonScoreHistory[] history = door.getLessonScoreHistory();
        assertEquals(-30, history[history.length - 1].getCoinSpendOrEarned());
        assertEquals("15", new Gson().fromJson(serverSync(), PremiumInfoDataModel.class).getTotalCoinsEarned());
        // The trial is recorded separately from premium, so the user is under trial but not
        // premium.
        assertTrue(AppCommon.isUnderTrial(ctx));
        assertFalse(AppCommon.isPremiumUser(ctx));
    }

    @Test
    public void couponOfferOpensPurchaseWithItsCoupon() throws Exception {
        login("offer@example.org");
        FirebaseRemoteConfig.getInstance().setTestValue("show_tile_offer", "true");
        // The offer tile is switched on and given a 20 percent coupon through remote config test
        // values.
        FirebaseRemoteConfig.getInstance().setTestValue("tile_offer_data",
                "{\"code\":\"WELCOME20\",\"message\":\"Get 20% off\",\"code_value\":\"20\"}");
        Activity offer = driver.launch(new Intent(ctx, PremiumOfferActivity.class));
        assertTrue(AppDriver.screenTexts(offer).contains("Get 20% off"));

        offer.findViewById(R.id.upgrade_btn).performClick();
        Activity payment = driver.settle();
        assertTrue(payment instanceof PayUPaymentActivity);
        List<String> texts = AppDriver.screenTexts(payment);
        assertTrue(texts.contains("WELCOME20 Coupon Applied"));
        assertTrue(texts.contains("₹ 432")); // 6 months: 600 less 10%, then 20% off
    }

    @Test
    public void buyingPremiumStaysUnpaidUntilThePaymentIsPaid() throws Exception {
        login("buyer@example.org");
        Activity purchase = driver.launch(new Intent(ctx, PurchasePremiumActivity.class));
        // The plan list shows 540 and 960 rupees.
        assertTrue(AppDriver.screenTexts(purchase).containsAll(List.of("₹ 540", "₹ 960")));
        Activity payment = choosePlan(purchase, 1);
        assertTrue(payment instanceof PayUPaymentActivity);
        assertTrue(AppDriver.screenTexts(payment).contains("(for 6 Months)"));

        // The unknown code keeps the coupon dialog open and shows the refusal.
        assertNull(applyCoupon(payment, "NOPE"));
        assertEquals("INVALID CODE", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.coupon_confirm)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // WELCOME20 takes 20 percent off 540, giving 432.
        assertTrue(AppDriver.screenTexts(applyCoupon(payment, "WELCOME20")).contains("₹ 432"));

        // Card payment is chosen and its fields filled before Pay Now.
        payment.findViewById(R.id.debit_credit_card).performClick();
        driver.settle();
        ((EditText) payment.findViewById(R.id.edit_text_card_number)).setText("4111111111111111");
        ((EditText) payment.findViewById(R.id.edit_text_expiry_month)).setText("12");
        ((EditText) payment.findViewById(R.id.edit_text_expiry_year)).setText("2030");
        ((EditText) payment.findViewById(R.id.edit_text_card_cvv)).setText("123");
        payment.findViewById(R.id.button_pay_now).performClick();
        // The page reports failure through the JavaScript interface; the app returns to the
        // payment screen with a failure dialog and keeps the payment marked pending.
        payuPage(driver.settle()).onFailure("{\"status\":\"failure\"}");
        assertEquals(payment, driver.settle());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Payment is not successful"));
        assertFalse(AppCommon.isPremiumUser(ctx));
        assertTrue(AppCommon.isPaymentPending(ctx));

        payment.findViewById(R.id.button_pay_now).performClick();
        // Success returns to the purchase screen with premium starting today and ending six months
        // later, and the pending mark cleared.
        payuPage(driver.settle()).onSuccess("{\"status\":\"success\",\"txnid\":\"t1\"}");
        assertEquals(purchase, driver.settle());
        assertTrue(AppCommon.isPremiumUser(ctx));
        assertEquals(monthsFromToday(0), AppCommon.getStartDateForPremium(ctx));
        assertEquals(monthsFromToday(6), AppCommon.getEndDateForPremium(ctx));
        assertFalse(AppCommon.isPaymentPending(ctx));
        assertTrue(AppDriver.screenTexts(purchase).contains("You are a premium user"));
    }

    /** PayU's page, answering through the "PayU" interface that the app's WebView holds. */
    private static PaymentsActivity.PayUJavaScriptInterface payuPage(Activity page) {
        // The payment page's WebView is taken as the first child of the content view.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // Returns the object the app registered under the name "PayU", so tests can call its
        // callbacks as the page would.
        return (PaymentsActivity.PayUJavaScriptInterface) shadowOf(web).getJavascriptInterface("PayU");
    }

    @Test
    public void razorpayPaymentIsRecordedOnTheServerAndRestoredFromIt() throws Exception {
        login("razor@example.org");
        // With pg_type set to "2", choosing a plan opens RazorpayActivity instead of the card
        // payment screen.
        FirebaseRemoteConfig.getInstance().setTestValue("pg_type", "2");
        Activity payment = choosePlan(driver.launch(new Intent(ctx, PurchasePremiumActivity.class)), 1);
        assertTrue(payment instanceof RazorpayActivity);
        // FLAT50 takes 50 off 540, giving 490.
        assertTrue(AppDriver.screenTexts(applyCoupon(payment, "FLAT50")).contains("₹ 490"));
        // Applying the same coupon twice still shows 490, so the discount is not stacked.
        assertEquals("₹ 490", ((TextView) applyCoupon(payment, "FLAT50").findViewById(R.id.tv_amount_rs)).getText().toString()); // again: still 50 off

        // Both switches are needed: the gateway reports paid and the server records the payment.
        Razorpay.setTestResultPaid(true);
        AppDriver.server.setPaymentsPaid(true);
        payment.findViewById(R.id.btn_continue).performClick();
        driver.settle();
        // The server's account sync must hold a premium end six months from today.
        assertTrue(serverSync().contains("\"end\":\"" + monthsFromToday(6) + "\""));

        // Only the local end date is cleared, so premium can come back only through the server's
        // restore.
        AppCommon.setEndDateForPremium(ctx, null); // as on a new install
        AppDriver again = new AppDriver();
        again.launch(new Intent(ctx, PremiumWallActivity.class)).findViewById(R.id.restore_btn).performClick();
        again.settle();
        assertTrue(AppCommon.isPremiumUser(ctx));
    }

    @Test
    public void backAfterAFailedRazorpayPaymentOffersTheExitDialog() throws Exception {
        login("razorfail@example.org");
        FirebaseRemoteConfig.getInstance().setTestValue("pg_type", "2");
        Activity purchase = driver.launch(new Intent(ctx, PurchasePremiumActivity.class));
        Activity payment = choosePlan(purchase, 1);
        // Neither paid switch is set in this test, so continuing ends in the failure dialog that
        // is cancelled next.
        payment.findViewById(R.id.btn_continue).performClick();
        driver.settle();
        ShadowAlertDialog.getLatestAlertDialog().cancel(); // the failure dialog, closed by back
        payment.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to make payment?", shadowOf(exit).getTitle().toString());
        // Answering no to the exit dialog returns to the purchase screen.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(purchase, driver.settle());
    }
}
