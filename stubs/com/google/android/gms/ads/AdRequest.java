// Stand-in for com.google.android.gms.ads.AdRequest (play-services-ads, not served): a request
// carries nothing; the stand-in ads fill every request.
package com.google.android.gms.ads;

public class AdRequest {
  public static class Builder {
    public AdRequest build() {
      return new AdRequest();
    }
  }
}
