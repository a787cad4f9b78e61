/*
 * Reports the single premium product to Firebase using its standard ecommerce events: select
 * content, view item, begin checkout and view search results. Each method gets a fresh item bundle
 * from getItemInfoBundle, sets any extra fields on it and wraps it as the only entry of the ITEMS
 * list. Checkout also forwards the price to the Facebook add-to-cart event in AnalyticsManager.
 */
package com.norleto.learn.english.integrators.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;

public class EcommerceAnalytics {

    /**
     * Builds a new bundle on every call with fixed identity fields, INR currency and list index 1.
     * Because no bundle is shared, fields added by one caller, such as QUANTITY, never leak into
     * another event.
     */
    public static Bundle getItemInfoBundle(double price) {
        Bundle product = new Bundle();
        product.putString(FirebaseAnalytics.Param.ITEM_ID, "namaste_premium");
        product.putString(FirebaseAnalytics.Param.ITEM_NAME, "NE_Premium");
        product.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Premium");
        product.putString(FirebaseAnalytics.Param.ITEM_BRAND, "ExampleBrand");
        product.putDouble(FirebaseAnalytics.Param.PRICE, price);
        product.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
        product.putLong(FirebaseAnalytics.Param.INDEX, 1L);
        return product;
    }

    public static void measureProductClicks(Context context, double price) {
        Bundle product = getItemInfoBundle(price);
        Bundle classe = new Bundle();
        // The ITEMS parameter must be an ArrayList of bundles, so the singleton list is copied
        // into one.
        classe.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, new ArrayList<Bundle>(Collections.singletonList(product)));
        classe.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, "Search Results");
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, classe);
    }

    /**
     * price is unboxed when passed to getItemInfoBundle, so it must not be null.
     */
    public static void measureProductDetailsView(Context context, Double price) {
        Bundle product = getItemInfoBundle(price);
        Bundle classe = new Bundle();
        classe.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, new ArrayList<Bundle>(Collections.singletonList(product)));
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.VIEW_ITEM, classe);
    }

    public static void measureProductCheckoutProgress(Context context, String userId) {
    }

    /**
     * Quantity 1 is added only to this event's item.
     */
    public static void measureProductCheckout(Context context, double price) {
        try {
            Bundle product = getItemInfoBundle(price);
            product.putLong(FirebaseAnalytics.Param.QUANTITY, 1);
            ArrayList<Bundle> products = new ArrayList<>();
            products.add(product);
            Bundle classe = new Bundle();
            classe.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, products);
            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, classe);
        }
        catch(Exception ex)
        {

        }
        // This call sits outside the try block, so the Facebook add-to-cart event is sent even if
        // Firebase logging throws.
        AnalyticsManager.sendAddToCartEvent(context,price);
    }

    public static void measureProductPurchase(Context context, String userId) {
    }

    public static void measureProductImpressions(Context context, double price) {
        Bundle product = getItemInfoBundle(price);
        ArrayList<Bundle> products = new ArrayList<>();
        products.add(product);
        Bundle classe = new Bundle();
        classe.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, products);
        classe.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, "Search Results");
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.VIEW_SEARCH_RESULTS, classe);
    }
}
