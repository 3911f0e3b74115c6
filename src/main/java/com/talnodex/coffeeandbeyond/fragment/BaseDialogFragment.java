/*
 * Alert dialog fragment whose texts travel in the argument bundle while the click callback is kept
 * in a plain field. Both factories end in newInstanceWithListener. onCreateDialog reads the bundle
 * back and adds the second button only when its label is non-null.
 */
package com.talnodex.coffeeandbeyond.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A title, a message and one or two buttons; the clicks go to the ButtonListener, if any.
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * Held only in memory, not in the arguments. After the fragment is recreated from saved state
     * it is null, and the null checks in the click handlers let clicks then reach no one.
     */
    private ButtonListener listener;

    public interface ButtonListener {
        void onButton1Click();

        void onButton2Click();
    }

    /**
     * Same result as newInstanceWithListener called with the same arguments.
     */
    public static BaseDialogFragment newInstance(String title, String message, ButtonListener listener,
                                                 String button1, String button2) {
        return newInstanceWithListener(title, message, listener, button1, button2);
    }

    /** button2 may be null: the dialog then has one button. */
    public static BaseDialogFragment newInstanceWithListener(String title, String message, ButtonListener listener,
                                                             String button1, String button2) {
        BaseDialogFragment fragment = new BaseDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("button1", button1);
        args.putString("button2", button2);
        // The strings go in the arguments so the framework restores them when it recreates the
        // fragment; the listener is not stored there.
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setPositiveButton(args.getString("button1"), (dialog, which) -> {
                    // Either button also dismisses the dialog, as AlertDialog buttons do.
                    if (listener != null) listener.onButton1Click();
                });
        // Example: newInstance(t, m, l, "OK", null) gives a dialog with only a positive button, so
        // onButton2Click is never called.
        if (args.getString("button2") != null) {
            builder.setNegativeButton(args.getString("button2"), (dialog, which) -> {
                if (listener != null) listener.onButton2Click();
            });
        }
        return builder.create();
    }
}
