/*
 * Feed row holder with no bound views or behaviour of its own.
 */
package app.feed2;

import android.view.View;

public class SimpleFeedHolder extends BaseFeedHolder {
    public SimpleFeedHolder(View itemView) {
        super(itemView);
    }
}
