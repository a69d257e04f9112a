/*
 * Keeps the catalogue of photo size presets in the photo_sizes table, each row holding a name,
 * pixel and millimetre dimensions and a size type. Three readers share the same cursor-to-entity
 * mapping: all rows, rows of one size type, and a substring search across the name and dimension
 * columns. insert writes a row and trims the table to the newest MAX_ROWS rows in one transaction,
 * and insertAll repeats that for each entry. Schema creation and the drop-and-recreate on version
 * changes are driven by PhotoDB.
 */
package com.selnotec.idphoto.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnotec.idphoto.model.PhotoSizeEntity;

import java.util.ArrayList;
import java.util.List;

public class PhotoSizeDao
{
    private static final String TABLE_NAME = "photo_sizes";   //表名
    /**
     * Cap applied after every insert; older rows beyond it are deleted.
     */
    private static final int MAX_ROWS = 2000;   //最大行数
    private static PhotoSizeDao instance;
    private PhotoDB photoDB = null;

    public PhotoSizeDao(Context context)
    {
        photoDB = PhotoDB.getInstance(context);
    }

    /**
     * Created once under the class lock from the application context; later calls ignore their
     * argument.
     */
    public static final synchronized PhotoSizeDao getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new PhotoSizeDao(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * getAll
     *
     * @return 全部记录集合
     */
    public List<PhotoSizeEntity> getAll()
    {
        List<PhotoSizeEntity> archiveRecords = new ArrayList<PhotoSizeEntity>();
        SQLiteDatabase db = photoDB.getReadableDatabase();

        // No ORDER BY is given, so rows arrive in whatever order SQLite returns. Values are read
        // by index, so this projection order must match the reads below.
        Cursor cursor = db.query(TABLE_NAME, new String[]{"id", "photo_name", "width_px", "height_px", "width_mm", "height_mm", "size_type"},
                "1=1", null, null, null, null, null);
        if (cursor != null)
        {
            try
            {
                if (cursor.moveToFirst())
                {
                    do
                    {
                        // Indices follow the projection: 0 id, 1 name, 2 width_px, 3 height_px, 4
                        // width_mm, 5 height_mm, 6 size_type.
                        PhotoSizeEntity record = new PhotoSizeEntity();
                        record.setId(cursor.getInt(0));
                        record.setPhotoName(cursor.getString(1));
                        record.setWidthPx(cursor.getInt(2));
                        record.setHeightPx(cursor.getInt(3));
                        record.setWidthMm(cursor.getInt(4));
                        record.setHeightMm(cursor.getInt(5));
                        record.setSizeType(cursor.getInt(6));
                        archiveRecords.add(record);
                    } while (cursor.moveToNext());
                }
            }
            catch (Throwable t)
            {
                // This path closes the cursor and rethrows; the normal path falls through to the
                // close below, so each exit closes it once.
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
     * 通过photo type查询size
     */
    public List<PhotoSizeEntity> getBySizeType(int sizeType){
        List<PhotoSizeEntity> archiveRecords = new ArrayList<PhotoSizeEntity>();
        SQLiteDatabase db = photoDB.getReadableDatabase();

        // sizeType is bound as text. SQLite applies the INT column's numeric affinity to it, so
        // the value 3 bound as "3" matches a stored 3.
        Cursor cursor = db.query(TABLE_NAME, new String[]{"id", "photo_name", "width_px", "height_px", "width_mm", "height_mm", "size_type"},
                "size_type=?", new String[] { sizeType + "" }, null, null, null, null);
        if (cursor != null)
        {
            try
            {
                if (cursor.moveToFirst())
                {
                    do
                    {
                        PhotoSizeEntity record = new PhotoSizeEntity();
                        record.setId(cursor.getInt(0));
                        record.setPhotoName(cursor.getString(1));
                        record.setWidthPx(cursor.getInt(2));
                        record.setHeightPx(cursor.getInt(3));
                        record.setWidthMm(cursor.getInt(4));
                        record.setHeightMm(cursor.getInt(5));
                        record.setSizeType(cursor.getInt(6));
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
     * 查询
     */
    public List<PhotoSizeEntity> search(String searchKey)
    {
        List<PhotoSizeEntity> archiveRecords = new ArrayList<PhotoSizeEntity>();
        SQLiteDatabase db = photoDB.getReadableDatabase();

        // The key is wrapped for substring matching. A null key becomes the text "null" through
        // string concatenation, and an empty key yields "%%", which matches every non-null value.
        String likeArg = "%" + searchKey + "%";
        // The same pattern is bound five times. For the integer columns, SQLite's LIKE compares
        // their text form, so the key "35" matches a width_mm of 35 or 135 as well as any name
        // containing "35".
        Cursor cursor = db.query(TABLE_NAME, new String[]{"id", "photo_name", "width_px", "height_px", "width_mm", "height_mm", "size_type"},
                "photo_name like ? Or " +
                        "width_px like ? Or " +
                        "width_mm like ? Or " +
                        "height_px like ? Or " +
                        "height_mm like ?",
                new String[] { likeArg, likeArg, likeArg, likeArg, likeArg }, null, null, null, null);
        if (cursor != null)
        {
            try
            {
                if (cursor.moveToFirst())
                {
                    do
                    {
                        PhotoSizeEntity record = new PhotoSizeEntity();
                        record.setId(cursor.getInt(0));
                        record.setPhotoName(cursor.getString(1));
                        record.setWidthPx(cursor.getInt(2));
                        record.setHeightPx(cursor.getInt(3));
                        record.setWidthMm(cursor.getInt(4));
                        record.setHeightMm(cursor.getInt(5));
                        record.setSizeType(cursor.getInt(6));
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
     * @param photoSize PhotoSizeEntity
     */
    public void insert(PhotoSizeEntity photoSize)
    {
        SQLiteDatabase db = photoDB.getWritableDatabase();
        db.beginTransaction();
        try
        {
            ContentValues values = new ContentValues(6);
            values.put("photo_name", photoSize.getPhotoName());
            values.put("width_px", photoSize.getWidthPx());
            values.put("height_px", photoSize.getHeightPx());
            values.put("width_mm", photoSize.getWidthMm());
            values.put("height_mm", photoSize.getHeightMm());
            values.put("size_type", photoSize.getSizeType());
            // The returned row id is not checked; the method goes on to trimming and commit either
            // way.
            db.insert(TABLE_NAME, null, values);

            Cursor c = null;
            try
            {
                // Ids come back ascending, and AUTOINCREMENT ids only grow, so the lowest
                // positions hold the oldest rows.
                c = db.query(TABLE_NAME, new String[] { "id" }, null, null, null, null, "id ASC");
                if (c != null && c.getCount() > MAX_ROWS)
                {
                    // With 2001 rows the cursor moves to position 1, the second-smallest id, and
                    // only the one row below it is deleted, leaving exactly 2000.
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
            // Reached only when the insert and the trimming both finished. An exception skips this
            // line, the finally block rolls back, and the exception reaches the caller.
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * 全量插入
     *
     * @param photoSizeList PhotoSizeEntity列表
     */
    public void insertAll(List<PhotoSizeEntity> photoSizeList)
    {
        // Each entry runs in its own transaction, so a failure partway leaves the earlier entries
        // committed. A null list throws before any insert.
        for (PhotoSizeEntity record : photoSizeList)
        {
            insert(record);
        }
    }

    public void createTable(SQLiteDatabase db)
    {
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "photo_name TEXT," +
                "width_px INT," +
                "height_px INT," +
                "width_mm INT," +
                "height_mm INT," +
                "size_type INT" +
                ");";
        db.execSQL(sql);
    }

    public void downgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Discards every stored size and leaves an empty table, whatever the two version numbers
        // are.
        String removeSql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(removeSql);
        createTable(db);
    }

    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Same drop-and-recreate as downgrade, so an upgrade also empties the size catalogue.
        String removeSql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(removeSql);
        createTable(db);
    }

    /**
     * 根据id删除记录
     */
    public void deleteById(int id)
    {
        SQLiteDatabase db = photoDB.getWritableDatabase();
        String deleteSql = "id = ?";
        // The id is bound as text; an id with no row deletes nothing.
        db.delete(TABLE_NAME, deleteSql, new String[] { "" + id });
    }

    /**
     * deleteAll
     */
    public void deleteAll()
    {
        SQLiteDatabase db = photoDB.getWritableDatabase();
        String deleteSql = "1=1";
        // "1=1" matches every row, so the table is emptied but kept.
        db.delete(TABLE_NAME, deleteSql, null);
    }

    /**
     * 更新记录
     *
     * @param photoSize PhotoSizeEntity
     */
    public void update(PhotoSizeEntity photoSize)
    {
        SQLiteDatabase db = photoDB.getWritableDatabase();
        db.beginTransaction();
        try
        {
            ContentValues values = new ContentValues(6);
            values.put("photo_name", photoSize.getPhotoName());
            values.put("width_px", photoSize.getWidthPx());
            values.put("height_px", photoSize.getHeightPx());
            values.put("width_mm", photoSize.getWidthMm());
            values.put("height_mm", photoSize.getHeightMm());
            values.put("size_type", photoSize.getSizeType());
            // Every column is overwritten from the entity, and only the row whose id equals
            // getId() changes; an id with no row changes nothing and raises no error.
            db.update(TABLE_NAME, values, "id = ?", new String[] { "" + photoSize.getId() });
            // Commits only after the update call returned; an exception propagates after the
            // finally block rolls back.
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }
}
