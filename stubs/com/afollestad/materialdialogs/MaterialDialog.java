// Stand-in for com.afollestad.materialdialogs.MaterialDialog (material-dialogs, built on the old
// support libraries, so not used here): a framework Dialog with a title, a text and two buttons,
// made by its Builder. A button dismisses the dialog until its listener is replaced.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialDialog extends Dialog {
  private final Button positive;
  private final Button negative;

  MaterialDialog(Builder builder) {
    super(builder.context);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    Context context = builder.context;
    int pad = Math.round(24 * context.getResources().getDisplayMetrics().density);
    LinearLayout root = new LinearLayout(context);
    root.setOrientation(LinearLayout.VERTICAL);
    root.setPadding(pad, pad, pad, pad / 3);
    TextView title = new TextView(context);
    title.setTextSize(20);
    title.setTypeface(Typeface.DEFAULT_BOLD);
    root.addView(text(title, builder.title));
    root.addView(text(new TextView(context), builder.content));
    LinearLayout buttons = new LinearLayout(context);
    buttons.setGravity(Gravity.END);
    negative = (Button) text(new Button(context), builder.negativeText);
    positive = (Button) text(new Button(context), builder.positiveText);
    // Both buttons only dismiss. The library's Builder can also attach onPositive and onNegative
    // callbacks, which this stub has none of.
    negative.setOnClickListener(v -> dismiss());
    positive.setOnClickListener(v -> dismiss());
    buttons.addView(negative);
    buttons.addView(positive);
    root.addView(buttons);
    setContentView(root);
  }

  private TextView text(TextView view, CharSequence text) {
    view.setText(text);
    view.setVisibility(text == null ? View.GONE : View.VISIBLE);
    return view;
  }

  public TextView getActionButton(DialogAction action) {
    return action == DialogAction.POSITIVE ? positive : negative;
  }

  public static class Builder {
    final Context context;
    CharSequence title;
    CharSequence content;
    CharSequence positiveText;
    CharSequence negativeText;

    public Builder(Context context) {
      this.context = context;
    }

    public Builder title(CharSequence title) {
      this.title = title;
      return this;
    }

    public Builder content(CharSequence content) {
      this.content = content;
      return this;
    }

    public Builder positiveText(CharSequence positiveText) {
      this.positiveText = positiveText;
      return this;
    }

    public Builder negativeText(CharSequence negativeText) {
      this.negativeText = negativeText;
      return this;
    }

    public MaterialDialog show() {
      MaterialDialog dialog = new MaterialDialog(this);
      dialog.show();
      return dialog;
    }
  }
}
