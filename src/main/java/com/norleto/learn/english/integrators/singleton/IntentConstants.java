/*
 * Gathers string key constants, such as the screen target, course id, coupon code and product SKU
 * keys, so that code writing a value and code reading it can name the same key. The class holds no
 * logic.
 */
package com.norleto.learn.english.integrators.singleton;

import org.jetbrains.annotations.Nullable;

public class IntentConstants {

    /**
     * Changing a value changes the key for every user of the field, but not for code that spells
     * the literal out.
     */
    public static final String SCREEN_TARGET = "screen_target";
    @Nullable
    public static final String FRAGMENT_CODE = "fragement_code";
    public static final String MYCOURSE_FRAGMENT_CODE = "my_course_fcode";
    public static final String PAYMENT_MODEL = "payment_model";
    public static final String COURSE_ID = "course_id";
    public static final String SKIP_ENABLED = "skip_enabled";
    public static final String PREMIUM_RESTORE = "premium_restore";
    public static final String NOTIFICATION = "from_notification";
    public static String ENGAGEMENT_TARGET = "engagement_target";
    public static String DIRECT_PAYMENT = "direct_payment";
    public static String COUPON_CODE = "coupon_code";
    public static String PRODUCT_SKU = "product_sku";
    public static String ENGAGEMENT_ITEM_ID = "engagement_item_id";

}
