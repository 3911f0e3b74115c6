// Stand-in for the tutorial library's dialog (tutorial library, not served): a DialogFragment
// over a shadow that shows one step at a time, its text just below the view it is about, under a
// line; the close icon skips (listener k), the button asks for the next step (listener m) or, on
// the last step, finishes (listener a). A2 = set listener, B2 = show a step, v2 = close.
package xa;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class f_2 extends DialogFragment {
  private e_2 listener;
  private View target;
  private String text;
  private boolean last;
  private TextView textView;
  private Button nextButton;

  public void A2(e_2 listener) {
    this.listener = listener;
  }

  public void B2(FragmentManager fm, View target, String text, boolean isLast) {
    this.target = target;
    this.text = text;
    this.last = isLast;
    if (isAdded()) {
      showStep();
    } else {
      showNow(fm, "tutorial");
    }
  }

  public void v2() {
    if (isAdded()) {
      dismissAllowingStateLoss();
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    setCancelable(requireArguments().getBoolean("cancelable", true));
    return dialog;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Bundle args = requireArguments();
    int spacing = dimen(args.getInt("spacing"));
    LinearLayout root = new LinearLayout(requireContext());
    root.setOrientation(LinearLayout.VERTICAL);
    root.setPadding(spacing, spacing, spacing, spacing);
    ImageButton close = new ImageButton(requireContext());
    close.setImageResource(args.getInt("closeIcon"));
    close.setBackground(null);
    close.setOnClickListener(v -> listener.k());
    root.addView(close, new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));
    int textColor = ContextCompat.getColor(requireContext(), args.getInt("textColor"));
    View line = new View(requireContext());
    line.setBackgroundColor(textColor);
    root.addView(line, new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, dimen(args.getInt("lineWidth"))));
    textView = new TextView(requireContext());
    textView.setTextColor(textColor);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(args.getInt("textSize")));
    textView.setPadding(0, spacing, 0, spacing);
    root.addView(textView);
    nextButton = new Button(requireContext());
    nextButton.setOnClickListener(v -> {
      if (last) {
        listener.a();
      } else {
        listener.m();
      }
    });
    root.addView(nextButton);
    return root;
  }

  @Override
  public void onStart() {
    super.onStart();
    Window window = getDialog().getWindow();
    window.setBackgroundDrawable(new ColorDrawable(
        ContextCompat.getColor(requireContext(), requireArguments().getInt("shadowColor"))));
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    showStep();
  }

  private void showStep() {
    if (textView == null || target == null) {
      return;
    }
    textView.setText(text);
    nextButton.setText(last ? "Done" : "Next");
    int[] location = new int[2];
    target.getLocationOnScreen(location);
    WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
    params.gravity = Gravity.TOP;
    params.y = location[1] + target.getHeight();
    getDialog().getWindow().setAttributes(params);
  }

  private int dimen(int res) {
    return res == 0 ? 0 : getResources().getDimensionPixelSize(res);
  }
}
