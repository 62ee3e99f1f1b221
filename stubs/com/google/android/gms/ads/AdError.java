package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdError, the failure of a load or a show. No caller reads its
 * code or message, so it carries none.
 */
public class AdError {
}
