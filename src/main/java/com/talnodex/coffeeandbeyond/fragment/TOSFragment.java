/*
 * Dialog fragment that shows the terms-of-service title and text from resources, with a single OK
 * button.
 */
package com.talnodex.coffeeandbeyond.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.talnodex.coffeeandbeyond.R;

/**
 * Shows the terms of service.
 */
public class TOSFragment extends DialogFragment {

    public static TOSFragment newInstance() {
        return new TOSFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null listener on the positive button still dismisses the dialog; nothing else happens
        // on confirm, so acceptance is not recorded here.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.tos_title)
                .setMessage(R.string.tos_text)
                .setPositiveButton(R.string.tos_ok, null)
                .create();
    }
}
