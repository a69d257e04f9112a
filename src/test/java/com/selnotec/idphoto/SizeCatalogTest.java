/*
 * Checks that the first app start writes the size catalogue into the size table exactly once. It
 * also checks how the size table answers searches and type filters, and that the history table
 * keeps only the newest rows. rows flattens each size into one comparable string, keeping list
 * order, and SearchSizeActivityTest reuses it.
 */
package com.selnotec.idphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.selnotec.idphoto.database.PhotoDB;
import com.selnotec.idphoto.database.PhotoSizeDao;
import com.selnotec.idphoto.database.SearchHistoryDao;
import com.selnotec.idphoto.model.PhotoSizeEntity;
import com.selnotec.idphoto.model.SearchHistory;
import com.selnotec.idphoto.util.AppPreferences;
import com.selnotec.idphoto.util.PhotoSizeRepository;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The first-run size catalogue and the size and history table rules the search screens rest on. */
public class SizeCatalogTest extends AppTestBase {

    /**
     * For example ("北京签证", 33, 48, 390, 567, 5) becomes "北京签证 33x48mm 390x567px 5", so lists
     * compare field by field and in order.
     */
    static List<String> rows(List<PhotoSizeEntity> sizes) {
        List<String> rows = new ArrayList<>();
        for (PhotoSizeEntity s : sizes) {
            rows.add(s.getPhotoName() + " " + s.getWidthMm() + "x" + s.getHeightMm() + "mm "
                    + s.getWidthPx() + "x" + s.getHeightPx() + "px " + s.getSizeType());
        }
        return rows;
    }

    @Test
    public void firstStartWritesTheCatalogueOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // io work runs in place, so whatever a start writes is written when setup returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            // A fresh test start must still report that the size data needs its first write.
            assertTrue(AppPreferences.isNeedInitPhotoSizeData());
            MainActivityTest.launchFromManifest();
            // Runs the main-thread work the launch posted, so the flag and the table are final
            // before they are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(AppPreferences.isNeedInitPhotoSizeData());
            // The table must hold exactly the catalogue, in the same order and with the same
            // values.
            assertEquals(rows(PhotoSizeRepository.getInstance().getAllSizes()),
                    rows(PhotoSizeDao.getInstance(app).getAll()));

            // After the table is emptied, a second launch must not write again, because the flag
            // is now false and the table stays at 0 rows.
            PhotoSizeDao.getInstance(app).deleteAll();
            MainActivityTest.launchFromManifest();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, PhotoSizeDao.getInstance(app).getAll().size());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void searchMatchesNameOrAnyNumberAndTypeSelects() {
        PhotoSizeDao dao = PhotoSizeDao.getInstance(RuntimeEnvironment.getApplication());
        PhotoSizeEntity visa = new PhotoSizeEntity("北京签证", 33, 48, 390, 567, 5);
        PhotoSizeEntity exam = new PhotoSizeEntity("上海考试", 20, 27, 240, 320, 1);
        dao.insertAll(Arrays.asList(visa, exam));

        // Each key is found in one column only: name, width mm, height mm, width px, height px.
        for (String key : new String[]{"北京", "33", "48", "390", "567"}) {
            // The key becomes part of the failure message, so a miss names the column that failed.
            assertEquals(key, rows(Arrays.asList(visa)), rows(dao.search(key)));
        }
        // "320" occurs only in the height in pixels of the second row.
        assertEquals(rows(Arrays.asList(exam)), rows(dao.search("320")));
        assertEquals(0, dao.search("999").size());

        assertEquals(rows(Arrays.asList(visa)), rows(dao.getBySizeType(5)));
        assertEquals(rows(Arrays.asList(exam)), rows(dao.getBySizeType(1)));
        // getBySizeType selects by exact type, and type 0 matches neither inserted row.
        assertEquals(0, dao.getBySizeType(0).size());
    }

    @Test
    public void historyKeepsTheNewestMaxRows() {
        Context app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = PhotoDB.getInstance(app).getWritableDatabase();
        db.beginTransaction();
        // 2000 rows go in through raw inserts in one transaction, bypassing the DAO; k0 is the
        // oldest and k1999 the newest.
        for (int i = 0; i < 2000; i++) {
            ContentValues values = new ContentValues();
            values.put("search_content", "k" + i);
            db.insert("search_history", null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();

        SearchHistory newest = new SearchHistory();
        newest.setSearchContent("newest");
        // This DAO insert brings the table to 2001 rows, so it must trim back to 2000.
        SearchHistoryDao.getInstance(app).insert(newest);

        List<SearchHistory> all = SearchHistoryDao.getInstance(app).getAll();
        assertEquals(2000, all.size());
        assertEquals("newest", all.get(0).getSearchContent());
        // Trimming drops only the oldest row, k0, so k1 is now last and "newest" is first.
        assertEquals("k1", all.get(all.size() - 1).getSearchContent());
    }
}
