// Stand-in for com.facebook.login.widget.LoginButton (Facebook SDK, not served; no Facebook login
// here): a button for layouts that says so when pressed.
package com.facebook.login.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.Toast;

public class LoginButton extends Button {
  public LoginButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (TextUtils.isEmpty(getText())) {
      setText("Log in with Facebook");
    }
    setOnClickListener(v ->
        Toast.makeText(context, "Facebook login is not available", Toast.LENGTH_SHORT).show());
  }
}
