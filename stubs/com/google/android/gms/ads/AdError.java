// Stand-in for com.google.android.gms.ads.AdError (play-services-ads, not served). The stand-in
// ads never fail, so none is made; the type is there for the callbacks that take one.
package com.google.android.gms.ads;

public class AdError {
}
