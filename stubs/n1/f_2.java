// Stand-in for com.afollestad.materialdialogs.MaterialDialog (material-dialogs, built on the old
// support libraries, so not used here): a framework Dialog with a title, a text and two buttons.
// i = getActionButton. d_2 = Builder: h = title, c = content, f = positiveText,
// e = negativeText, g = show. A button dismisses the dialog until its listener is replaced.
package n1;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class f_2 extends Dialog {
  private final Button positive;
  private final Button negative;

  f_2(d_2 builder) {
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

  public TextView i(b_2 action) {
    return action == b_2.POSITIVE ? positive : negative;
  }

  public static class d_2 {
    final Context context;
    CharSequence title;
    CharSequence content;
    CharSequence positiveText;
    CharSequence negativeText;

    public d_2(Context context) {
      this.context = context;
    }

    public d_2 h(CharSequence title) {
      this.title = title;
      return this;
    }

    public d_2 c(CharSequence content) {
      this.content = content;
      return this;
    }

    public d_2 f(CharSequence positiveText) {
      this.positiveText = positiveText;
      return this;
    }

    public d_2 e(CharSequence negativeText) {
      this.negativeText = negativeText;
      return this;
    }

    public f_2 g() {
      f_2 dialog = new f_2(this);
      dialog.show();
      return dialog;
    }
  }
}
