// Stand-in for com.google.android.gms.ads.LoadAdError (play-services-ads, not served): see AdError.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
