// Stand-in for the obfuscated name of com.google.android.gms.ads.AdRequest (play-services-ads,
// not served): a_2 = Builder, c = build.
package s4;

import com.google.android.gms.ads.AdRequest;

public class f_2 extends AdRequest {
  public static class a_2 {
    public f_2 c() {
      return new f_2();
    }
  }
}
