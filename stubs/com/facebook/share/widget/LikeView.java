// Stand-in for com.facebook.share.widget.LikeView (Facebook SDK, not served; no Facebook here):
// a "Like" button for layouts; pressing it reports to the error listener that Facebook is not
// available, as the real view reports a failed like.
package com.facebook.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.FacebookException;

public class LikeView extends Button {
  public enum ObjectType { PAGE }

  public enum Style { STANDARD }

  public enum AuxiliaryViewPosition { INLINE }

  public interface OnErrorListener {
    void onError(FacebookException error);
  }

  private String objectId;
  private OnErrorListener errorListener;

  public LikeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setText("Like");
    setOnClickListener(v -> {
      if (errorListener != null) {
        errorListener.onError(
            new FacebookException("Cannot like " + objectId + ": Facebook is not available"));
      }
    });
  }

  public void setObjectIdAndType(String objectId, ObjectType objectType) {
    this.objectId = objectId;
  }

  /**
   * The style is ignored here, and setAuxiliaryViewPosition below also ignores its argument. In
   * the SDK both change how the view looks.
   */
  public void setLikeViewStyle(Style style) {
  }

  public void setAuxiliaryViewPosition(AuxiliaryViewPosition position) {
  }

  public void setOnErrorListener(OnErrorListener listener) {
    errorListener = listener;
  }
}
