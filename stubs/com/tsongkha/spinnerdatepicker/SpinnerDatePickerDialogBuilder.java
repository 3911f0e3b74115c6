// Stand-in for com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder (SpinnerDatePicker,
// not served).
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.view.ContextThemeWrapper;

import java.util.Calendar;

/**
 * Unlike the library's builder, this one has no minDate, dialogTheme or showDaySpinner, so the
 * dialog always shows the day spinner under the default dialog theme.
 */
public class SpinnerDatePickerDialogBuilder {
  private Context context;
  private DatePickerDialog.OnDateSetListener callback;
  private int spinnerTheme;
  private boolean showTitle = true;
  private final Calendar defaultDate = Calendar.getInstance();
  private Calendar maxDate;

  public SpinnerDatePickerDialogBuilder context(Context context) {
    this.context = context;
    return this;
  }

  public SpinnerDatePickerDialogBuilder callback(DatePickerDialog.OnDateSetListener callback) {
    this.callback = callback;
    return this;
  }

  public SpinnerDatePickerDialogBuilder spinnerTheme(int spinnerTheme) {
    this.spinnerTheme = spinnerTheme;
    return this;
  }

  public SpinnerDatePickerDialogBuilder showTitle(boolean showTitle) {
    this.showTitle = showTitle;
    return this;
  }

  public SpinnerDatePickerDialogBuilder defaultDate(int year, int monthOfYear, int dayOfMonth) {
    defaultDate.clear();
    defaultDate.set(year, monthOfYear, dayOfMonth);
    return this;
  }

  public SpinnerDatePickerDialogBuilder maxDate(int year, int monthOfYear, int dayOfMonth) {
    maxDate = Calendar.getInstance();
    maxDate.clear();
    maxDate.set(year, monthOfYear, dayOfMonth);
    return this;
  }

  public DatePickerDialog build() {
    Context pickerContext =
        spinnerTheme == 0 ? context : new ContextThemeWrapper(context, spinnerTheme);
    return new DatePickerDialog(context, pickerContext, callback, showTitle, defaultDate, maxDate);
  }
}
