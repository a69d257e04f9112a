/*
 * Base for fragments that need their host Activity as a Context. onAttach stores it in a public
 * field that subclasses read, for example to build intents or views.
 */
package com.selnotec.idphoto.fragment;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Fragment base that records the host Activity on attach, like AttachDialogFragment.
 */
public class AttachFragment extends Fragment {
    public Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only set when the context is an Activity. Otherwise the field keeps its earlier value.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }
}
