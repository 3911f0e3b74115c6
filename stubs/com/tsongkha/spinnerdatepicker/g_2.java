// Stand-in for com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder (SpinnerDatePicker,
// not served): c = context, b = callback, g = spinnerTheme, f = showTitle, d = defaultDate,
// e = maxDate, a = build.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.view.ContextThemeWrapper;

import java.util.Calendar;

public class g_2 {
  private Context context;
  private a_2.a_3 callback;
  private int spinnerTheme;
  private boolean showTitle = true;
  private final Calendar defaultDate = Calendar.getInstance();
  private Calendar maxDate;

  public g_2 c(Context context) {
    this.context = context;
    return this;
  }

  public g_2 b(a_2.a_3 callback) {
    this.callback = callback;
    return this;
  }

  public g_2 g(int spinnerTheme) {
    this.spinnerTheme = spinnerTheme;
    return this;
  }

  public g_2 f(boolean showTitle) {
    this.showTitle = showTitle;
    return this;
  }

  public g_2 d(int year, int monthOfYear, int dayOfMonth) {
    defaultDate.clear();
    defaultDate.set(year, monthOfYear, dayOfMonth);
    return this;
  }

  public g_2 e(int year, int monthOfYear, int dayOfMonth) {
    maxDate = Calendar.getInstance();
    maxDate.clear();
    maxDate.set(year, monthOfYear, dayOfMonth);
    return this;
  }

  public a_2 a() {
    Context pickerContext =
        spinnerTheme == 0 ? context : new ContextThemeWrapper(context, spinnerTheme);
    return new a_2(context, pickerContext, callback, showTitle, defaultDate, maxDate);
  }
}
