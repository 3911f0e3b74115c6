/*
 * Dialog that lists language names from a string array. The tapped index picks a code from
 * LANGUAGE_CODES, LocaleHelper stores it, and MainActivity then starts again as the only task.
 */
package com.talnodex.coffeeandbeyond.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.talnodex.coffeeandbeyond.R;
import com.talnodex.coffeeandbeyond.activity.MainActivity;

import app.support.LocaleHelper;

/**
 * Offers the languages the public feed and the horoscope readings are keyed by. The pick is stored
 * and the main screen restarts in it.
 */
public class LanguagesPickFragment extends DialogFragment {

    /**
     * Must keep the same order and length as the languages_pick_names array. Item 1 maps to "ar",
     * and an extra name in the array would index past the end.
     */
    private static final String[] LANGUAGE_CODES = {"en", "ar"};

    public static LanguagesPickFragment newInstance() {
        return new LanguagesPickFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.languages_pick_title)
                .setItems(R.array.languages_pick_names, (dialog, which) -> {
                    LocaleHelper.setLanguage(requireActivity(), LANGUAGE_CODES[which]);
                    // NEW_TASK together with CLEAR_TASK drops every activity in the task, so all
                    // screens are rebuilt in the chosen language rather than only the new one.
                    startActivity(new Intent(requireActivity(), MainActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                })
                .create();
    }
}
