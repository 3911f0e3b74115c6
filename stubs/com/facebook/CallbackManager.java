// Stand-in for com.facebook.CallbackManager (Facebook SDK, not served). Nothing registers a Facebook
// callback here, so no result is taken.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
  boolean onActivityResult(int requestCode, int resultCode, Intent data);

  class Factory {
    public static CallbackManager create() {
      return (requestCode, resultCode, data) -> false;
    }
  }
}
