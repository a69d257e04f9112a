/*
 * Records search terms in the search_history table and reads them back newest first. insert adds a
 * row and trims the table to the newest MAX_ROWS rows in one transaction. It does not look for an
 * equal term first, so callers can use searchByContent to test for one and deleteByContent to
 * remove every copy. The table is created, and on a version change dropped and recreated, through
 * PhotoDB.
 */
package com.selnotec.idphoto.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnotec.idphoto.model.SearchHistory;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDao
{
    private static final String TABLE_NAME = "search_history";   //表名
    /**
     * Row cap enforced by insert; older terms beyond it are deleted.
     */
    private static final int MAX_ROWS = 2000;   //最大行数
    private static SearchHistoryDao instance;
    private PhotoDB photoDB = null;

    public SearchHistoryDao(Context context)
    {
        photoDB = PhotoDB.getInstance(context);
    }

    /**
     * Created once under the class lock from the application context; later calls ignore their
     * argument.
     */
    public static final synchronized SearchHistoryDao getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new SearchHistoryDao(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * getAll
     *
     * @return 全部记录集合
     */
    public List<SearchHistory> getAll()
    {
        List<SearchHistory> archiveRecords = new ArrayList<SearchHistory>();
        SQLiteDatabase db = photoDB.getReadableDatabase();

        // "id DESC" puts the latest search first, since AUTOINCREMENT ids only grow.
        Cursor cursor = db.query(TABLE_NAME, new String[]{"id", "search_content"}, "1=1", null, null, null, "id DESC", null);
        if (cursor != null)
        {
            try
            {
                // An empty table leaves moveToFirst false, and the method returns an empty list.
                if (cursor.moveToFirst())
                {
                    do
                    {
                        SearchHistory record = new SearchHistory();
                        record.setId(cursor.getInt(0));
                        record.setSearchContent(cursor.getString(1));
                        archiveRecords.add(record);
                    } while (cursor.moveToNext());
                }
            }
            catch (Throwable t)
            {
                if (cursor != null)
                {
                    cursor.close();
                }
                throw t;
            }
        }

        if (cursor != null)
        {
            cursor.close();
        }

        return archiveRecords;
    }

    /**
     * 插入
     *
     * @param record SearchHistory
     */
    public void insert(SearchHistory record)
    {
        SQLiteDatabase db = photoDB.getWritableDatabase();
        db.beginTransaction();
        try
        {
            ContentValues values = new ContentValues(1);
            values.put("search_content", record.getSearchContent());
            // Duplicates are allowed: the same term inserted twice gives two rows.
            db.insert(TABLE_NAME, null, values);

            Cursor c = null;
            try
            {
                // Ids come back ascending, so the lowest positions hold the oldest searches.
                c = db.query(TABLE_NAME, new String[] { "id" }, null, null, null, null, "id ASC");
                if (c != null && c.getCount() > MAX_ROWS)
                {
                    // With 2005 rows the cursor moves to position 5, and the five rows with
                    // smaller ids are deleted, keeping 2000.
                    c.moveToPosition(c.getCount() - MAX_ROWS);
                    String deleteSql = "id < ?";
                    db.delete(TABLE_NAME, deleteSql, new String[] { String.valueOf(c.getInt(0)) });
                }
            }
            finally
            {
                if (c != null)
                {
                    c.close();
                }
            }
            // Insert and trimming commit together; an exception skips this line and the finally
            // block rolls both back.
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }

    public void createTable(SQLiteDatabase db)
    {
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "search_content TEXT" +
                ");";
        db.execSQL(sql);
    }

    public void downgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Drops all history and recreates an empty table, whatever the two version numbers are.
        String removeSql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(removeSql);
        createTable(db);
    }

    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Same drop-and-recreate as downgrade, so an upgrade also clears every stored search.
        String removeSql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(removeSql);
        createTable(db);
    }

    /**
     * 根据内容搜索是否已存在
     */
    public List<SearchHistory> searchByContent(String content)
    {
        List<SearchHistory> archiveRecords = new ArrayList<SearchHistory>();
        SQLiteDatabase db = photoDB.getReadableDatabase();

        // Exact, case-sensitive equality. A null content is bound as the text "null" by the
        // concatenation, so it matches only that literal term. Several rows come back, newest
        // first, when the term was inserted more than once.
        Cursor cursor = db.query(TABLE_NAME, new String[]{"id", "search_content"}, "search_content = ?", new String[] { "" + content }, null, null, "id DESC", null);
        if (cursor != null)
        {
            try
            {
                if (cursor.moveToFirst())
                {
                    do
                    {
                        SearchHistory record = new SearchHistory();
                        record.setId(cursor.getInt(0));
                        record.setSearchContent(cursor.getString(1));
                        archiveRecords.add(record);
                    } while (cursor.moveToNext());
                }
            }
            catch (Throwable t)
            {
                if (cursor != null)
                {
                    cursor.close();
                }
                throw t;
            }
        }

        if (cursor != null)
        {
            cursor.close();
        }

        return archiveRecords;
    }

    /**
     * 根据id删除记录
     *
     * @param id int
     */
    public void deleteById(int id)
    {
        SQLiteDatabase db = photoDB.getWritableDatabase();
        String deleteSql = "id = ?";
        // An id with no row deletes nothing.
        db.delete(TABLE_NAME, deleteSql, new String[] { "" + id });
    }

    /**
     * deleteAll
     */
    public void deleteAll()
    {
        SQLiteDatabase db = photoDB.getWritableDatabase();
        // "1=1" matches every row, clearing the whole history.
        String deleteSql = "1=1";
        db.delete(TABLE_NAME, deleteSql, null);
    }

    /**
     * 根据内容删除记录
     *
     * @param content 搜索内容
     */
    public void deleteByContent(String content)
    {
        SQLiteDatabase db = photoDB.getWritableDatabase();
        String deleteSql = "search_content = ?";
        // Removes every row with exactly this term, including duplicates left by insert; null is
        // bound as the text "null".
        db.delete(TABLE_NAME, deleteSql, new String[] { "" + content });
    }
}
