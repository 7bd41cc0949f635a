// Stand-in for Google Mobile Ads' load error; the stand-ins send it with every "no fill".
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
