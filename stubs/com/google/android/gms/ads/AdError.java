// Stand-in for Google Mobile Ads' error (see LoadAdError).
package com.google.android.gms.ads;

public class AdError {
}
