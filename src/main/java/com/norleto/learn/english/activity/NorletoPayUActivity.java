/*
 * Starts PayUPaymentActivity for one level's payment, passing a PaymentModel built from the
 * "level" and "price" extras. On its result the level is stored as unlocked only when the status
 * extra equals Constants.PAYMENT_SUCCESS. The activity finishes after any result.
 */
package com.norleto.learn.english.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norleto.learn.english.constants.Constants;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.model.PaymentModel;
import com.norleto.learn.english.modules.payU.PayUPaymentActivity;
import com.snappydb.SnappydbException;

/**
 * Pays through PayU to unlock one level (extras "level" and "price"). When PayUPaymentActivity
 * reports success, the level is stored as unlocked.
 */
public class NorletoPayUActivity extends AppCompatActivity {
    /**
     * Request code that onActivityResult matches to recognise this payment's result.
     */
    private static final int PAYMENT_RESULT = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the payment screen was already started, so it is not started a second
        // time.
        if (savedInstanceState != null) {
            return;
        }
        String level = getIntent().getStringExtra("level");
        String price = getIntent().getStringExtra("price");
        PaymentModel pm = new PaymentModel();
        pm.setProduct_hash("hash");
        // The level doubles as product id and name; level "3" gives the name "Level 3".
        pm.setProduct_id(level);
        pm.setProduct_name("Level " + level);
        pm.setProduct_price(price);
        // The price is also the original price, with discount "0", so no reduction is recorded.
        pm.setOriginal_price(price);
        pm.setDiscount("0");
        // Validity "0" marks a product that is not a subscription.
        pm.setValidity("0");
        pm.setTelephone(AppCommon.getPhoneNumber(this));
        pm.setMode("payu");

        Intent intent = new Intent(this, PayUPaymentActivity.class);
        intent.putExtra("payment_model", pm);
        intent.putExtra("payment_mode", "Credit/Debit Cards");
        intent.putExtra("phone", AppCommon.getPhoneNumber(this));
        startActivityForResult(intent, PAYMENT_RESULT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing result intent, another request code, or any status other than success leaves
        // the level locked.
        if (requestCode == PAYMENT_RESULT && data != null
                && Constants.PAYMENT_SUCCESS.equals(data.getStringExtra(Constants.PAYMENT_STATUS))) {
            try {
                // The level is read again from this activity's own intent. If the store throws,
                // the error is dropped and the level stays locked.
                DatabaseDoor.getInstance(this).setLevelUnlock(getIntent().getStringExtra("level"), true);
            } catch (SnappydbException ignore) {
            }
        }
        // Finishes on every result, paid or not.
        finish();
    }
}
