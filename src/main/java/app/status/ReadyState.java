/*
 * A two-value readiness flag, NOT_READY or READY, with both constants marked non-null.
 */
package app.status;

import androidx.annotation.RecentlyNonNull;

public enum ReadyState {
  @RecentlyNonNull
  NOT_READY,

  @RecentlyNonNull
  READY
}
