/*
 * Empty-result page for the size search. Its one button opens CustomSizeActivity, using the intent
 * built by CustomSizeActivity.createIntent.
 */
package com.selnotec.idphoto.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnotec.idphoto.R;
import com.selnotec.idphoto.activity.CustomSizeActivity;
import com.selnotec.idphoto.util.DebouncedClickListener;

/**
 * Shown when a search finds no size. It offers the custom size screen instead.
 */
public class SearchEmptyFragment extends AttachFragment {

    public static SearchEmptyFragment newInstance() {
        return new SearchEmptyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_empty, container, false);
        view.findViewById(R.id.bt_custom_size).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // activity was set in onAttach, which runs before onCreateView, so it holds the
                // host Activity by the time the button can be clicked.
                startActivity(CustomSizeActivity.createIntent(activity));
            }
        });
        return view;
    }
}
