// Stand-in for co.ceryle.radiorealbutton.RadioRealButtonGroup (RadioRealButton library, not
// served): a LinearLayout of RadioRealButtons of which one is selected; a click selects the button
// and tells its OnClickedButtonListener.
package co.ceryle.radiorealbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RadioRealButtonGroup extends LinearLayout {
  public interface OnClickedButtonListener {
    void onClickedButton(RadioRealButton button, int position);
  }

  private final List<RadioRealButton> buttons = new ArrayList<>();
  private int position = -1;
  private OnClickedButtonListener listener;

  public RadioRealButtonGroup(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    super.addView(child, index, params);
    if (child instanceof RadioRealButton) {
      RadioRealButton button = (RadioRealButton) child;
      buttons.add(button);
      button.setOnClickListener(v -> {
        setPosition(buttons.indexOf(button));
        if (listener != null) {
          listener.onClickedButton(button, position);
        }
      });
    }
  }

  public void setPosition(int position) {
    this.position = position;
    for (int i = 0; i < buttons.size(); i++) {
      buttons.get(i).setSelected(i == position);
    }
  }

  public int getPosition() {
    return position;
  }

  public void setOnClickedButtonListener(OnClickedButtonListener listener) {
    this.listener = listener;
  }
}
