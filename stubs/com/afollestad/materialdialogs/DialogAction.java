// Stand-in for com.afollestad.materialdialogs.DialogAction (material-dialogs, built on the old
// support libraries, so not used here).
package com.afollestad.materialdialogs;

/**
 * The library's enum also has NEUTRAL, which this stub leaves out.
 */
public enum DialogAction {
  POSITIVE,
  NEGATIVE
}
