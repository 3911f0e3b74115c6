// Stand-in for the obfuscated name of com.google.android.gms.ads.AdError (play-services-ads, not
// served).
package s4;

import com.google.android.gms.ads.AdError;

public class a_2 extends AdError {
}
