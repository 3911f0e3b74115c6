// Stand-in for com.tsongkha.spinnerdatepicker.DatePicker (SpinnerDatePicker, not served): the
// framework DatePicker in spinner mode, without the calendar.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;

public class DatePicker extends android.widget.DatePicker {
  public DatePicker(Context context) {
    super(context, null, 0, android.R.style.Widget_DatePicker);
  }
}
