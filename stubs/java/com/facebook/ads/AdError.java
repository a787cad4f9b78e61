// Stand-in for the Facebook Audience Network error.
package com.facebook.ads;

public class AdError {
}
