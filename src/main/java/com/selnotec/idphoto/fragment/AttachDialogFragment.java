/*
 * Base dialog for the other dialogs here: it keeps a reference to the host Activity once attached,
 * and wraps show and dismiss so that errors from them are dropped. Subclasses read the activity
 * field when they need a Context.
 */
package com.selnotec.idphoto.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class AttachDialogFragment extends DialogFragment {
    /**
     * Set in either onAttach overload and never cleared, so it holds the last host Activity.
     */
    public Activity activity;

    /**
     * Always goes through dismissAllowingStateLoss, so closing after the host has saved its state
     * does not throw; any other exception is caught and dropped.
     */
    @Override
    public void dismiss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception ignored) {

        }
    }

    /**
     * Any exception from showing is dropped, so the dialog just stays hidden.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A Context that is not an Activity leaves the field unchanged.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }
}
