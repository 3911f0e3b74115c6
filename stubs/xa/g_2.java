// Stand-in for the tutorial library's builder (tutorial library, not served): n = text colour,
// l = shadow colour, o = text size, c = close icon, m = spacing, k = line width (resource ids),
// b = cancelable, a = build.
package xa;

import android.os.Bundle;

public class g_2 {
  private final Bundle args = new Bundle();

  public g_2 n(int colorRes) {
    args.putInt("textColor", colorRes);
    return this;
  }

  public g_2 l(int colorRes) {
    args.putInt("shadowColor", colorRes);
    return this;
  }

  public g_2 o(int dimenRes) {
    args.putInt("textSize", dimenRes);
    return this;
  }

  public g_2 c(int drawableRes) {
    args.putInt("closeIcon", drawableRes);
    return this;
  }

  public g_2 m(int dimenRes) {
    args.putInt("spacing", dimenRes);
    return this;
  }

  public g_2 k(int dimenRes) {
    args.putInt("lineWidth", dimenRes);
    return this;
  }

  public g_2 b(boolean cancelable) {
    args.putBoolean("cancelable", cancelable);
    return this;
  }

  public f_2 a() {
    f_2 tutorial = new f_2();
    tutorial.setArguments(args);
    return tutorial;
  }
}
