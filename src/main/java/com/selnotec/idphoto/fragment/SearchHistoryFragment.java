/*
 * Shows stored search keywords as a column of tappable text rows, and reports taps and the clear
 * request to a HistoryListener set by its host. The list may arrive before or after the view is
 * built: setHistory stores it, onCreateView draws it, and showHistory rebuilds every row each
 * time. The fragment never edits the history itself; it only reports requests.
 */
package com.selnotec.idphoto.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnotec.idphoto.R;
import com.selnotec.idphoto.model.SearchHistory;
import com.selnotec.idphoto.util.CommonUtils;
import com.selnotec.idphoto.util.DebouncedClickListener;

import java.util.List;

/**
 * Search history of SearchSizeActivity. Tapping an entry hands its keyword to the listener, and
 * the clear button asks the listener to empty the history.
 */
public class SearchHistoryFragment extends AttachFragment {
    private LinearLayout historyLayout;
    private List<SearchHistory> historyList;
    /**
     * Stays null until setListener is called. Until then, taps on rows and on the clear button are
     * ignored.
     */
    private HistoryListener listener;

    public static SearchHistoryFragment newInstance() {
        return new SearchHistoryFragment();
    }

    public void setListener(HistoryListener listener) {
        this.listener = listener;
    }

    /**
     * May arrive before the view exists; the list is kept and drawn in onCreateView. Null shows no
     * entries.
     */
    public void setHistory(List<SearchHistory> list) {
        historyList = list;
        showHistory();
    }

    private void showHistory() {
        if (historyLayout == null) {
            return;
        }
        // Rows are removed before the null check, so setHistory(null) leaves the column empty.
        historyLayout.removeAllViews();
        if (historyList == null) {
            return;
        }
        // Example: 12dp at density 3.0 is 36.5 before truncation, so each row gets 36px of padding
        // on every side.
        int padding = CommonUtils.dpToPx(activity, 12);
        for (final SearchHistory history : historyList) {
            TextView item = new TextView(activity);
            item.setText(history.getSearchContent());
            item.setPadding(padding, padding, padding, padding);
            // The lambda captures this row's entry, so each row reports its own keyword. The
            // listener is read at click time, so a listener set later still receives the tap.
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onHistorySelected(history.getSearchContent());
                }
            });
            historyLayout.addView(item);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_history, container, false);
        historyLayout = view.findViewById(R.id.ll_history);
        view.findViewById(R.id.tv_clear_history).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    listener.onHistoryCleared();
                }
            }
        });
        showHistory();
        return view;
    }

    public interface HistoryListener {
        void onHistorySelected(String keyword);

        void onHistoryCleared();
    }
}
