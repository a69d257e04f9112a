/*
 * Drives SearchSizeActivity under Robolectric over sizes that open writes into the size table
 * first. The tests then read what the screen shows through the visible fragment's rv_content list.
 * shown returns that list's adapter data only when the visible fragment is exactly the class asked
 * for and the list has laid out rows, so every waitFor condition built on it stays false while
 * another fragment or an empty list is up. names and history reduce sizes and stored history rows
 * to plain strings for list comparisons. The tests cover a category launch, live search by name or
 * number, the search action's history, and a tap handing the chosen size to SpecDetailActivity.
 */
package com.selnotec.idphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.selnotec.idphoto.activity.SearchSizeActivity;
import com.selnotec.idphoto.activity.SpecDetailActivity;
import com.selnotec.idphoto.database.PhotoSizeDao;
import com.selnotec.idphoto.database.SearchHistoryDao;
import com.selnotec.idphoto.fragment.BaseSizeListFragment;
import com.selnotec.idphoto.fragment.PhotoSizeFragment;
import com.selnotec.idphoto.fragment.SearchEmptyFragment;
import com.selnotec.idphoto.fragment.SearchHistoryFragment;
import com.selnotec.idphoto.model.PhotoSizeEntity;
import com.selnotec.idphoto.model.SearchHistory;
import com.selnotec.idphoto.util.PhotoSizeRepository;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The category list, live search, history, and a tapped size opening its detail. */
public class SearchSizeActivityTest extends AppTestBase {

    static SearchSizeActivity open(List<PhotoSizeEntity> sizes, int sizeType) {
        // The rows must be in the table before the activity starts, so its first query sees them.
        PhotoSizeDao.getInstance(RuntimeEnvironment.getApplication()).insertAll(sizes);
        Intent intent = SearchSizeActivity.createIntent(RuntimeEnvironment.getApplication());
        // The sizetype extra picks the list the screen opens on; the tests pass 0 with the
        // standard sizes and 5 with the whole catalogue.
        intent.putExtra("sizetype", sizeType);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist when open returns.
        return Robolectric.buildActivity(SearchSizeActivity.class, intent).setup().get();
    }

    /** The sizes a visible list of the given class shows, or null. */
    static List<PhotoSizeEntity> shown(SearchSizeActivity activity, Class<?> type) {
        Fragment fragment = MainActivityTest.visibleFragment(activity);
        // The class must match exactly, not by instanceof, so a subclass of the class asked for
        // also yields null.
        if (fragment == null || fragment.getClass() != type) {
            return null;
        }
        RecyclerView list = fragment.getView().findViewById(R.id.rv_content);
        // A list with no child views yields null even when its adapter already holds data, so
        // callers wait for rows that are actually laid out.
        return list.getChildCount() > 0 ? ((BaseQuickAdapter<PhotoSizeEntity, ?>) list.getAdapter()).getData() : null;
    }

    static List<String> names(List<PhotoSizeEntity> sizes) {
        List<String> names = new ArrayList<>();
        for (PhotoSizeEntity size : sizes) {
            names.add(size.getPhotoName());
        }
        return names;
    }

    static List<String> history(SearchSizeActivity activity) {
        List<String> keywords = new ArrayList<>();
        // Keeps the order getAll returns; the tests expect newest first, as their index 0 checks
        // show.
        for (SearchHistory row : SearchHistoryDao.getInstance(activity).getAll()) {
            keywords.add(row.getSearchContent());
        }
        return keywords;
    }

    @Test
    public void categoryShowsItsSizesNotTheHistory() {
        // Out of touch mode the first layout hands focus to the first focusable view.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // Expected rows are every catalogue entry whose sizeType is 5, in catalogue order, which
        // the screen must match row for row.
        List<PhotoSizeEntity> visa = new ArrayList<>();
        for (PhotoSizeEntity size : PhotoSizeRepository.getInstance().getAllSizes()) {
            if (size.getSizeType() == 5) {
                visa.add(size);
            }
        }
        SearchSizeActivity activity = open(PhotoSizeRepository.getInstance().getAllSizes(), 5);
        // The size check keeps the comparison below from running while the list is only partly
        // filled.
        waitFor("the visa sizes", () -> shown(activity, PhotoSizeFragment.class) != null
                && shown(activity, PhotoSizeFragment.class).size() == visa.size());

        assertEquals(SizeCatalogTest.rows(visa), SizeCatalogTest.rows(shown(activity, PhotoSizeFragment.class)));
        // Focusing et_search brings up the history, as the search action test shows, so the box
        // must not take the focus handed out on first layout.
        assertFalse(activity.findViewById(R.id.et_search).hasFocus());
        RecyclerView list = MainActivityTest.visibleFragment(activity).getView().findViewById(R.id.rv_content);
        assertEquals("阿根廷签证", ((TextView) list.getChildAt(0).findViewById(R.id.tv_size_name)).getText().toString());
        // The size line puts pixels first, then four spaces, then millimetres.
        assertEquals("472x472px    40x40mm", ((TextView) list.getChildAt(0).findViewById(R.id.tv_size)).getText().toString());
    }

    @Test
    public void typingListsMatchesOrTheEmptyView() {
        SearchSizeActivity activity = open(PhotoSizeRepository.getInstance().getStandardSizes(), 0);
        EditText search = activity.findViewById(R.id.et_search);

        search.setText("二寸");
        // "二寸" appears in two names, and both must come back in this order.
        waitFor("name matches", () -> shown(activity, BaseSizeListFragment.class) != null
                && names(shown(activity, BaseSizeListFragment.class)).equals(Arrays.asList("二寸", "小二寸")));
        // Its view made again, the list is not doubled.
        Fragment results = MainActivityTest.visibleFragment(activity);
        // commitNow runs each transaction at once, so the view is torn down and rebuilt before the
        // next lines read the rebuilt list.
        activity.getSupportFragmentManager().beginTransaction().detach(results).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(results).commitNow();
        RecyclerView rows = results.getView().findViewById(R.id.rv_content);
        assertEquals(Arrays.asList("二寸", "小二寸"), names(((BaseQuickAdapter<PhotoSizeEntity, ?>) rows.getAdapter()).getData()));
        // The waitFor label calls this a pixel match, and it must leave "五寸" as the only result.
        search.setText("1499");
        waitFor("a pixel match", () -> shown(activity, BaseSizeListFragment.class) != null
                && names(shown(activity, BaseSizeListFragment.class)).equals(Arrays.asList("五寸")));
        // A keyword that matches nothing must replace the list with SearchEmptyFragment instead of
        // showing an empty result list.
        search.setText("没有这个尺寸");
        waitFor("the empty view", () -> MainActivityTest.visibleFragment(activity) instanceof SearchEmptyFragment);
    }

    @Test
    public void searchActionKeepsOneRowPerKeywordNewestFirst() {
        SearchSizeActivity activity = open(PhotoSizeRepository.getInstance().getStandardSizes(), 0);
        EditText search = activity.findViewById(R.id.et_search);
        // Repeating "二寸" checks that a second search moves the existing row to the front instead
        // of adding a duplicate. Each waitFor needs the keyword at index 0 before the next search,
        // which fixes the order of the writes.
        for (String keyword : new String[]{"二寸", "五寸", "二寸"}) {
            search.setText(keyword);
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitFor("stored " + keyword, () -> history(activity).indexOf(keyword) == 0);
        }
        assertEquals(Arrays.asList("二寸", "五寸"), history(activity));
        waitFor("the results", () -> shown(activity, BaseSizeListFragment.class) != null
                && names(shown(activity, BaseSizeListFragment.class)).equals(Arrays.asList("二寸", "小二寸")));

        // With focus in the box, SearchHistoryFragment shows one TextView per stored keyword
        // inside ll_history, newest first.
        search.requestFocus();
        waitFor("the history", () -> MainActivityTest.visibleFragment(activity) instanceof SearchHistoryFragment
                && ((LinearLayout) activity.findViewById(R.id.ll_history)).getChildCount() == 2);
        LinearLayout entries = activity.findViewById(R.id.ll_history);
        assertEquals("二寸", ((TextView) entries.getChildAt(0)).getText().toString());
        assertEquals("五寸", ((TextView) entries.getChildAt(1)).getText().toString());

        // Tapping an entry copies it into the box, runs the search and moves that keyword to the
        // front of the stored history.
        entries.getChildAt(1).performClick();
        assertEquals("五寸", search.getText().toString());
        waitFor("the entry searched", () -> shown(activity, BaseSizeListFragment.class) != null
                && names(shown(activity, BaseSizeListFragment.class)).equals(Arrays.asList("五寸")));
        assertEquals(Arrays.asList("五寸", "二寸"), history(activity));

        search.clearFocus();
        waitFor("the history again", () -> MainActivityTest.visibleFragment(activity) instanceof SearchHistoryFragment);
        // The on-screen entries are checked at once, but the table is only checked through
        // waitFor.
        activity.findViewById(R.id.tv_clear_history).performClick();
        assertEquals(0, entries.getChildCount());
        waitFor("the table emptied", () -> history(activity).isEmpty());
    }

    @Test
    public void tappedSizeOpensItsDetail() {
        SearchSizeActivity activity = open(PhotoSizeRepository.getInstance().getStandardSizes(), 0);
        // Only waits for the standard list to have laid-out rows; child 1 is expected to be "二寸".
        waitFor("the standard sizes", () -> shown(activity, PhotoSizeFragment.class) != null);
        RecyclerView list = MainActivityTest.visibleFragment(activity).getView().findViewById(R.id.rv_content);
        list.getChildAt(1).performClick();
        assertDetail(activity, "二寸");

        ((EditText) activity.findViewById(R.id.et_search)).setText("1499");
        waitFor("the results", () -> shown(activity, BaseSizeListFragment.class) != null);
        list = MainActivityTest.visibleFragment(activity).getView().findViewById(R.id.rv_content);
        // The search for "1499" has a single result, so the tap goes to row 0.
        list.getChildAt(0).performClick();
        assertDetail(activity, "五寸");
    }

    private static void assertDetail(SearchSizeActivity activity, String name) {
        // getNextStartedActivity consumes the recorded intent, so each call checks only the
        // activity started since the last check.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpecDetailActivity.class.getName(), started.getComponent().getClassName());
        PhotoSizeEntity size = new Gson().fromJson(started.getStringExtra("chooseSize"), PhotoSizeEntity.class);
        // The size travels as JSON in chooseSize; a positive widthPx shows the dimensions came
        // through, not just the name.
        assertTrue(name.equals(size.getPhotoName()) && size.getWidthPx() > 0);
    }
}
