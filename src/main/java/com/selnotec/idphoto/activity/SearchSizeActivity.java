/*
 * Runs a search screen for photo sizes that swaps four fragments inside one content frame: a size
 * catalogue shown first, search history, a result list and an empty-result view. Each edit in the
 * search box runs a keyword query on an io thread. The result comes back on the main thread, where
 * showSizeList picks the list or the empty view. The keyboard search action and a history pick
 * first rewrite that keyword's history row, then search the same way. Every fragment change goes
 * through switchFragment, which keeps the one visible fragment in currentFragment, so callers must
 * commit the transaction it returns.
 */
package com.selnotec.idphoto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selnotec.idphoto.R;
import com.selnotec.idphoto.database.PhotoSizeDao;
import com.selnotec.idphoto.database.SearchHistoryDao;
import com.selnotec.idphoto.event.EventPoster;
import com.selnotec.idphoto.fragment.BaseSizeListFragment;
import com.selnotec.idphoto.fragment.PhotoSizeFragment;
import com.selnotec.idphoto.fragment.SearchEmptyFragment;
import com.selnotec.idphoto.fragment.SearchHistoryFragment;
import com.selnotec.idphoto.model.PhotoSizeEntity;
import com.selnotec.idphoto.model.SearchHistory;
import com.selnotec.idphoto.util.DebouncedClickListener;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * Implements the history listener so the history fragment can report a picked keyword or a cleared
 * history back to this screen.
 */
public class SearchSizeActivity extends BaseAppActivity implements SearchHistoryFragment.HistoryListener, CancelAdapt {
    private Toolbar toolbar;
    private ActionBar actionBar;
    private EditText searchEditText;
    private SearchEmptyFragment emptyFragment;
    private BaseSizeListFragment listFragment;
    /**
     * Null until the first switchFragment call, so that first call has nothing to hide; after that
     * it always points at the fragment last switched to.
     */
    private Fragment currentFragment = null;
    private FrameLayout contentLayout;
    public SearchHistoryFragment historyFragment;
    private PhotoSizeFragment photoSizeFragment;
    /**
     * Set from the "sizetype" intent extra in initViews before initFragments reads it;
     * createIntent adds no extra, so it stays 0 on that path.
     */
    private int sizeType = 0;
    private Disposable liveSearch; // the live query in flight; a newer edit disposes it

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(final Editable s) {
            // Clearing the text returns to history. Any other text, whitespace included, runs a
            // keyword query on every edit; an older query still running is dropped.
            if (liveSearch != null) {
                // Disposing the older query keeps its result from reaching showSizeList after a
                // newer edit, where it could replace newer results with stale ones.
                liveSearch.dispose();
            }
            if ("".equals(s.toString())) {
                switchFragment(historyFragment).commit();
            } else {
                liveSearch = Observable.create(new ObservableOnSubscribe<List<PhotoSizeEntity>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<PhotoSizeEntity>> e) {
                        // The whole list is emitted once; onComplete is never signalled, so only
                        // onNext below does any work.
                        e.onNext(PhotoSizeDao.getInstance(SearchSizeActivity.this).search(s.toString()));
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<List<PhotoSizeEntity>>() {
                            @Override
                            public void onNext(List<PhotoSizeEntity> list) {
                                // Runs on the main thread, so showSizeList may touch fragments
                                // directly.
                                showSizeList(list);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }
    };

    /**
     * Carries no extras.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, SearchSizeActivity.class);
    }

    /**
     * All four fragments are built once here and reused; only the catalogue is added now, and the
     * others are added lazily the first time switchFragment sees them not yet added.
     */
    private void initFragments() {
        photoSizeFragment = PhotoSizeFragment.newInstance(sizeType);
        historyFragment = SearchHistoryFragment.newInstance();
        listFragment = BaseSizeListFragment.newInstance();
        emptyFragment = SearchEmptyFragment.newInstance();
        // The listener is set before any fragment is shown, so history callbacks always reach this
        // activity.
        historyFragment.setListener(this);
        switchFragment(photoSizeFragment).commit();
    }

    // Replaces any existing history entry for the keyword with a new one, then runs the search.
    private void saveHistoryAndSearch(final String keyword) {
        // Delete, insert and search run in that order on one io thread, so the refreshed history
        // row exists before the results are shown.
        Observable.create(new ObservableOnSubscribe<List<PhotoSizeEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<PhotoSizeEntity>> e) {
                SearchHistoryDao.getInstance(SearchSizeActivity.this).deleteByContent(keyword);
                SearchHistory entity = new SearchHistory();
                // The stored keyword and the search both use the parameter, read on the main
                // thread by the callers, so they match the deleted entry.
                entity.setSearchContent(keyword);
                SearchHistoryDao.getInstance(SearchSizeActivity.this).insert(entity);
                e.onNext(PhotoSizeDao.getInstance(SearchSizeActivity.this).search(keyword));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<List<PhotoSizeEntity>>() {
                    @Override
                    public void onNext(List<PhotoSizeEntity> photoSizeEntities) {
                        showSearchResults(photoSizeEntities);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Example: a first search with 3 hits sends them as JSON arguments; a later search with 2 hits
     * finds the fragment added and calls updateList instead; 0 hits shows the empty view.
     */
    public void showSearchResults(List<PhotoSizeEntity> photoSizeEntities) {
        if (photoSizeEntities.size() > 0) {
            if (listFragment.isAdded()) {
                listFragment.updateList(photoSizeEntities);
                switchFragment(listFragment).commit();
            } else {
                // A fragment not yet added cannot take updateList, so its first data goes in
                // through its arguments as Gson JSON under "data".
                Bundle bundle = new Bundle();
                Gson gson = new Gson();
                String json = gson.toJson(photoSizeEntities);
                bundle.putString("data", json);
                listFragment.setArguments(bundle);
                switchFragment(listFragment).commit();
            }
        } else {
            // Skips a new transaction when the empty view is already on screen.
            if (!emptyFragment.isVisible()) {
                switchFragment(emptyFragment).commit();
            }
        }
    }

    /**
     * Same choice as showSearchResults, but a null list is treated like an empty one and shows the
     * empty view.
     */
    public void showSizeList(List<PhotoSizeEntity> list) {
        if (list != null && list.size() > 0) {
            if (listFragment.isAdded()) {
                listFragment.updateList(list);
                switchFragment(listFragment).commit();
            } else {
                Bundle bundle = new Bundle();
                Gson gson = new Gson();
                String json = gson.toJson(list);
                bundle.putString("data", json);
                listFragment.setArguments(bundle);
                switchFragment(listFragment).commit();
            }
        } else {
            if (!emptyFragment.isVisible()) {
                switchFragment(emptyFragment).commit();
            }
        }
    }

    public void showHistoryList(List<SearchHistory> list) {
        // getAll already lists the newest entries first, so the list is shown as it comes.
        historyFragment.setHistory(list);
    }

    @Override
    public void onHistorySelected(String keyword) {
        // The watcher is removed while the text is set, so setText starts no live query alongside
        // the save-and-search below; it is added back right after.
        searchEditText.removeTextChangedListener(searchTextWatcher);
        searchEditText.setText(keyword);
        // Puts the cursor after the last character of the keyword.
        searchEditText.setSelection(searchEditText.getText()
                .toString()
                .length());
        searchEditText.addTextChangedListener(searchTextWatcher);
        saveHistoryAndSearch(keyword);
    }

    @Override
    public void onHistoryCleared() {
        // The delete runs on an io thread with no result handling, and the history view is cleared
        // straight away without waiting for it.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {
                SearchHistoryDao.getInstance(SearchSizeActivity.this).deleteAll();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
        historyFragment.setHistory(null);
    }

    @Override
    public void onFragmentResult(int type, Object result) {
        // Only a size-selected event with a non-null result opens the detail screen; the result is
        // cast to PhotoSizeEntity.
        if (type == EventPoster.EVENT_SIZE_SELECTED && result != null) {
            startActivity(SpecDetailActivity.createIntentFromSize(this, (PhotoSizeEntity) result));
        }
    }

    /**
     * Example: from the result list, a first back press shows history and a second one closes the
     * screen.
     */
    public void handleBack() {
        if (historyFragment.isVisible()) {
            finish();
        } else {
            switchFragment(historyFragment).commit();
        }
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeAsUpIndicator(R.drawable.actionbar_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
        // The toolbar arrow takes the same path as the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The toolbar must be found before initToolbar, which installs it as the action bar.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_size);
        toolbar = findViewById(R.id.toolbar);
        initToolbar();
        initViews();
    }

    public void initViews() {
        searchEditText = findViewById(R.id.et_search);
        searchEditText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {

            }
        });
        contentLayout = findViewById(R.id.fl_content);
        searchEditText.addTextChangedListener(searchTextWatcher);
        // Fires when focus is gained and when it is lost; either way history is shown and
        // reloaded.
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View focusView, boolean hasFocus) {
                showHistory();
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false and get the default handling; the search
                // action is consumed.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                } else {
                    saveHistoryAndSearch(searchEditText.getText()
                            .toString());
                }
                return true;
            }
        });
        // Must run before initFragments, because the catalogue fragment is built with sizeType.
        if (getIntent() != null) {
            sizeType = getIntent().getIntExtra("sizetype", 0);
        }
        initFragments();
    }

    /**
     * The history fragment is shown at once, and its entries are filled in once the database read
     * finishes on an io thread.
     */
    public void showHistory() {
        switchFragment(historyFragment).commit();
        Observable.create(new ObservableOnSubscribe<List<SearchHistory>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SearchHistory>> e) {
                e.onNext(SearchHistoryDao.getInstance(SearchSizeActivity.this).getAll());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<List<SearchHistory>>() {
                    @Override
                    public void onNext(List<SearchHistory> historyEntities) {
                        showHistoryList(historyEntities);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Example: with the catalogue current, switching to history for the first time hides the
     * catalogue and adds history tagged with its class name; switching back finds the catalogue
     * added and hides history and shows the catalogue.
     */
    public FragmentTransaction switchFragment(Fragment fragment) {
        // A commit still pending (two results delivered in one turn) would leave isAdded false.
        getSupportFragmentManager().executePendingTransactions();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.fl_content, fragment, fragment.getClass()
                    .getName());
        } else {
            transaction.hide(currentFragment)
                    .show(fragment);
        }
        // Recorded before the caller commits, so the next call hides this fragment.
        currentFragment = fragment;
        return transaction;
    }
}
