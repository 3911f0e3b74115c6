// Stand-in for co.ceryle.radiorealbutton.RadioRealButton (RadioRealButton library, not served): a
// text button for a RadioRealButtonGroup, highlighted while selected.
package co.ceryle.radiorealbutton;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class RadioRealButton extends TextView {
  private final Drawable unselectedBackground;

  public RadioRealButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    setGravity(Gravity.CENTER);
    unselectedBackground = getBackground();
  }

  @Override
  public void setSelected(boolean selected) {
    super.setSelected(selected);
    setBackground(selected ? new ColorDrawable(0xFF8D6E63) : unselectedBackground);
  }
}
