// Stand-in for com.google.firebase.ml.common.FirebaseMLException (firebase-ml, not served).
package com.google.firebase.ml.common;

import com.google.firebase.FirebaseException;

public class FirebaseMLException extends FirebaseException {
  /**
   * Takes no error code here, unlike firebase-ml, whose exception carries one for getCode.
   */
  public FirebaseMLException(String message) {
    super(message);
  }
}
