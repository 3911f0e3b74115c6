/*
 * Fills SettingsActivity's two bound fields from the given root view and clears them again on
 * unbind. The first unbind drops the target, so a second call throws IllegalStateException.
 */
package com.talnodex.coffeeandbeyond.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import com.talnodex.coffeeandbeyond.R;

import butterknife.internal.Utils;

public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;

        // Throws if a view with this id is missing or has another type; the quoted text names the
        // field in that error.
        target.soundPreferencesSwitch = Utils.findRequiredViewAsType(source, R.id.sound_preferences_switch, "field 'soundPreferencesSwitch'", SwitchCompat.class);
        target.progressCircle = Utils.findRequiredViewAsType(source, R.id.progress_circle, "field 'progressCircle'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        SettingsActivity target = this.target;
        // Clearing target before the fields are nulled makes any later unbind fail at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.soundPreferencesSwitch = null;
        target.progressCircle = null;
    }
}
