// Stand-in for com.facebook.CallbackManager (Facebook SDK, not served): Factory.a = create,
// a = onActivityResult. Nothing registers a Facebook callback here, so no result is taken.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
  boolean a(int requestCode, int resultCode, Intent data);

  class Factory {
    public static CallbackManager a() {
      return (requestCode, resultCode, data) -> false;
    }
  }
}
