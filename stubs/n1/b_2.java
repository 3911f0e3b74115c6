// Stand-in for com.afollestad.materialdialogs.DialogAction (material-dialogs, built on the old
// support libraries, so not used here).
package n1;

public enum b_2 {
  POSITIVE,
  NEGATIVE
}
