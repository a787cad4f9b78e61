/*
 * Holds one public int constant, FRAMEWORK_REQUEST_CODE, fixed at 1.
 */
package com.norleto.learn.english.modules.payments;

public class PaymentConstants {

    public static final int FRAMEWORK_REQUEST_CODE = 1;
}
