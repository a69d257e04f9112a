/*
 * Stores saved photo edits in the photo_details table: the three image paths, adjustment values,
 * dress settings and the chosen photo size, flattened into columns. save sends a record to
 * insertRecord when it has no positive id and to update otherwise. getAll rebuilds records newest
 * first. Each insert runs in a transaction that also trims the table to the newest MAX_ROWS rows.
 * All access goes through the shared PhotoDB helper, whose onCreate and version hooks call
 * createTable, upgrade and downgrade here.
 */
package com.selnotec.idphoto.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnotec.idphoto.model.PhotoRecord;
import com.selnotec.idphoto.model.PhotoSizeEntity;

import java.util.ArrayList;
import java.util.List;

public class PhotoDetailDao
{
    private static final String TABLE_NAME = "photo_details";   //表名

    /**
     * Upper bound on kept rows; insertRecord deletes the oldest rows beyond it.
     */
    private static final int MAX_ROWS = 2000;   //最大行数

    private static PhotoDetailDao instance;

    private PhotoDB photoDB = null;

    public PhotoDetailDao(Context context)
    {
        photoDB = PhotoDB.getInstance(context);
    }

    /**
     * Lazily creates the singleton under the class lock from the application context; later calls
     * ignore their argument.
     */
    public static final synchronized PhotoDetailDao getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new PhotoDetailDao(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * getAll
     *
     * @return 全部记录集合
     */
    public List<PhotoRecord> getAll()
    {
        List<PhotoRecord> archiveRecords = new ArrayList<PhotoRecord>();
        SQLiteDatabase db = photoDB.getReadableDatabase();

        // Columns are read back by position, so the indices below must follow this projection's
        // order. "1=1" matches every row, and "id DESC" lists the newest first because
        // AUTOINCREMENT ids only grow.
        Cursor cursor = db.query(TABLE_NAME, new String[]{"id", "origin_bm_url", "mask_bm_url",
                "photo_bm_url", "bright", "beauty", "back_color", "dress_id", "dress_sex", "dress_pos",
                "photo_name", "width_mm", "height_mm", "width_px", "height_px", "size_type"}, "1=1", null, null, null, "id DESC", null);
        if (cursor != null)
        {
            try
            {
                // An empty table leaves moveToFirst false, and the method returns an empty list.
                if (cursor.moveToFirst())
                {
                    do
                    {
                        PhotoRecord record = new PhotoRecord();
                        record.setId(cursor.getInt(0));
                        record.setOriginPath(cursor.getString(1));
                        record.setMaskPath(cursor.getString(2));
                        record.setPhotoPath(cursor.getString(3));
                        record.setBrightness(cursor.getInt(4));
                        record.setBeautyLevel(cursor.getInt(5));
                        record.setBackgroundColor(cursor.getInt(6));
                        record.setDressId(cursor.getInt(7));
                        record.setDressSex(cursor.getInt(8));
                        // After this, indices 10 to 15 go to the PhotoSizeEntity constructor in
                        // projection order: name, width_mm, height_mm, width_px, height_px,
                        // size_type.
                        record.setDressMatrix(cursor.getString(9));
                        /* photoSize start */
                        PhotoSizeEntity photoSize = new PhotoSizeEntity( cursor.getString(10),
                                cursor.getInt(11), cursor.getInt(12), cursor.getInt(13), cursor.getInt(14), cursor.getInt(15));
                        /* photoSize end */
                        record.setPhotoSize(photoSize);
                        archiveRecords.add(record);
                    } while (cursor.moveToNext());
                }
            }
            catch (Throwable t)
            {
                // On any failure the cursor is closed before rethrowing; the normal path closes it
                // further down instead.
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
     * @param record PhotoRecord
     */
    public int insertRecord(PhotoRecord record)
    {
        // A failed insert returns 0, and the transaction is committed only when nothing threw.
        int newId = 0;
        SQLiteDatabase db = photoDB.getWritableDatabase();
        // The insert, the id lookup and the trimming form one unit; ending without
        // setTransactionSuccessful rolls all of them back.
        db.beginTransaction();
        try
        {
            ContentValues values = new ContentValues(9);
            values.put("origin_bm_url", record.getOriginPath());
            values.put("mask_bm_url", record.getMaskPath());
            values.put("photo_bm_url", record.getPhotoPath());
            values.put("bright", record.getBrightness());
            values.put("beauty", record.getBeautyLevel());
            values.put("back_color", record.getBackgroundColor());
            values.put("dress_id", record.getDressId());
            values.put("dress_sex", record.getDressSex());
            values.put("dress_pos", record.getDressMatrix());
            /* photoSize start */
            values.put("photo_name", record.getPhotoSize()!=null?record.getPhotoSize().getPhotoName():"");
            values.put("width_px", record.getPhotoSize()!=null?record.getPhotoSize().getWidthPx():0);
            values.put("height_px", record.getPhotoSize()!=null?record.getPhotoSize().getHeightPx():0);
            values.put("width_mm", record.getPhotoSize()!=null?record.getPhotoSize().getWidthMm():0);
            values.put("height_mm", record.getPhotoSize()!=null?record.getPhotoSize().getHeightMm():0);
            values.put("size_type", record.getPhotoSize()!=null?record.getPhotoSize().getSizeType():0);
            /* photoSize end */
            if (db.insert(TABLE_NAME, null, values) == -1)
            {
                // insert reports failure as -1. Returning here skips setTransactionSuccessful, so
                // the finally block rolls back.
                return 0;
            }

            Cursor c = null;
            try
            {
                // Ids come back ascending, so the last row holds the largest id. With
                // AUTOINCREMENT that is the row just inserted, and it becomes the return value.
                c = db.query(TABLE_NAME, new String[] {"id"}, null, null, null, null, "id ASC");
                c.moveToLast();
                newId = c.getInt(0);
                if (c != null && c.getCount() > MAX_ROWS)
                {
                    // Trimming keeps exactly MAX_ROWS rows. With 2003 rows the cursor moves to
                    // position 3, the fourth-smallest id, and every smaller id is deleted: three
                    // rows, leaving 2000. The new row always survives because its id is the
                    // largest.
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
            // Reached only when the insert and the trimming both succeeded, so they commit
            // together.
            db.setTransactionSuccessful();
            return newId;
        }
        catch (Exception e)
        {
            // Any exception is logged and turned into 0, the same value returned for a failed
            // insert; the finally block then rolls back.
            e.printStackTrace();
            return 0;
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * 保存数据：
     * 1、当id>0的情况为更新操作
     * 2、否则为插入操作
     */
    public int save(PhotoRecord record)
    {
        // A null record returns 0 without touching the database.
        int newId = 0;
        if (null != record)
        {
            // A positive id is treated as an existing row. The record's own id is returned without
            // checking how many rows the update changed.
            if (record.getId() > 0)
            {
                newId = record.getId();
                update(record);
            }else{
                newId = insertRecord(record);
            }
        }
        return newId;
    }

    public void createTable(SQLiteDatabase db)
    {
        // IF NOT EXISTS makes a repeated call harmless. The size is stored inline in the same row
        // rather than as a reference to photo_sizes.
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "origin_bm_url TEXT," +
                "mask_bm_url TEXT," +
                "photo_bm_url TEXT," +
                "bright INT," +
                "beauty INT," +
                "back_color INT," +
                "dress_id INT," +
                "dress_sex INT," +
                "dress_pos TEXT," +
                /* photoSize start */
                "photo_name TEXT," +
                "width_px INT," +
                "height_px INT," +
                "width_mm INT," +
                "height_mm INT," +
                "size_type INT" +
                /* photoSize end */
                ");";
        db.execSQL(sql);
    }

    public void downgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Drops the table with all its rows and recreates the current schema; the version numbers
        // are not consulted.
        String removeSql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(removeSql);
        createTable(db);
    }

    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Same drop-and-recreate as downgrade, so upgrading also discards every saved photo
        // record.
        String removeSql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(removeSql);
        createTable(db);
    }

    /**
     * 根据id删除记录
     *
     * @param id 记录id
     */
    public void deleteById(int id)
    {
        SQLiteDatabase db = photoDB.getWritableDatabase();
        String deleteSql = "id = ?";
        // The id is bound as text; an id with no row deletes nothing.
        db.delete(TABLE_NAME, deleteSql, new String[]{""+id});
    }

    /**
     * deleteAll
     */
    public void deleteAll()
    {
        SQLiteDatabase db = photoDB.getWritableDatabase();
        // "1=1" matches every row, emptying the table while keeping its schema.
        String deleteSql = "1=1";
        db.delete(TABLE_NAME, deleteSql, null);
    }

    /**
     * 更新数据
     * @param record PhotoRecord
     */
    public void update(PhotoRecord record)
    {
        SQLiteDatabase db = photoDB.getWritableDatabase();
        db.beginTransaction();
        try
        {
            ContentValues values = new ContentValues(9);
            values.put("origin_bm_url", record.getOriginPath());
            values.put("mask_bm_url", record.getMaskPath());
            values.put("photo_bm_url", record.getPhotoPath());
            values.put("bright", record.getBrightness());
            values.put("beauty", record.getBeautyLevel());
            values.put("back_color", record.getBackgroundColor());
            values.put("dress_id", record.getDressId());
            values.put("dress_sex", record.getDressSex());
            values.put("dress_pos", record.getDressMatrix());
            /* photoSize start */
            values.put("photo_name", record.getPhotoSize().getPhotoName());
            values.put("width_px", record.getPhotoSize().getWidthPx());
            values.put("height_px", record.getPhotoSize().getHeightPx());
            values.put("width_mm", record.getPhotoSize().getWidthMm());
            values.put("height_mm", record.getPhotoSize().getHeightMm());
            values.put("size_type", record.getPhotoSize().getSizeType());
            /* photoSize end */
            db.update(TABLE_NAME, values, "id = ?", new String[] { "" + record.getId() });
            // Committed only if building the values and the update both completed; an exception
            // propagates after the finally block rolls back.
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }
}
