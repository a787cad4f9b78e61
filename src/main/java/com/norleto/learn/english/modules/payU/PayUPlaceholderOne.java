/*
 * Declares an empty final class with no fields or methods.
 */
package com.norleto.learn.english.modules.payU;

public final class PayUPlaceholderOne {
}
