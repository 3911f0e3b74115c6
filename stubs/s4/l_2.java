// Stand-in for the obfuscated name of com.google.android.gms.ads.LoadAdError (play-services-ads,
// not served).
package s4;

import com.google.android.gms.ads.LoadAdError;

public class l_2 extends LoadAdError {
}
