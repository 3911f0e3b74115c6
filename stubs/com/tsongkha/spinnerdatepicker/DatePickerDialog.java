// Stand-in for com.tsongkha.spinnerdatepicker.DatePickerDialog (SpinnerDatePicker, not served): an
// AlertDialog around a spinner DatePicker; OK hands the date to the OnDateSetListener. With a title, the title shows the picked date.
package com.tsongkha.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.text.DateFormat;
import java.util.Calendar;

public class DatePickerDialog extends AlertDialog {
  public interface OnDateSetListener {
    void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
  }

  DatePickerDialog(Context context, Context pickerContext, OnDateSetListener callback, boolean showTitle,
      Calendar defaultDate, Calendar maxDate) {
    super(context);
    // The library's dialog uses its own DatePicker built from NumberPicker spinners, while this
    // stub uses the framework widget in spinner style, so layout and styling follow the platform
    // picker.
    DatePicker picker = new DatePicker(pickerContext);
    if (maxDate != null) {
      picker.setMaxDate(maxDate.getTimeInMillis());
    }
    picker.init(defaultDate.get(Calendar.YEAR), defaultDate.get(Calendar.MONTH),
        defaultDate.get(Calendar.DAY_OF_MONTH), (view, year, month, day) -> {
          if (showTitle) {
            showDate(year, month, day);
          }
        });
    if (showTitle) {
      showDate(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
    }
    setView(picker);
    setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok),
        (DialogInterface dialog, int which) -> {
          picker.clearFocus();
          if (callback != null) {
            callback.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
          }
        });
    setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel),
        (DialogInterface dialog, int which) -> cancel());
  }

  private void showDate(int year, int month, int day) {
    Calendar date = Calendar.getInstance();
    date.clear();
    date.set(year, month, day);
    setTitle(DateFormat.getDateInstance(DateFormat.LONG).format(date.getTime()));
  }
}
