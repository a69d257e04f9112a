/*
 * Opens the one SQLite database file behind the photo, size and search-history tables, and hands
 * all schema work to the three DAO singletons. On first creation each DAO creates its own table.
 * On any version change, up or down, each DAO drops and recreates its table, so stored rows do not
 * survive a version change. The helper and every DAO are process-wide singletons built from the
 * application context.
 */
package com.selnotec.idphoto.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PhotoDB extends SQLiteOpenHelper
{
    public static final String DB_NAME = "idphoto.db";    //数据库名称

    /**
     * Raising this number makes the framework call onUpgrade for an existing file, and lowering it
     * calls onDowngrade; both discard all stored rows.
     */
    private static final int DB_VERSION = 1;    //数据库版本

    private static PhotoDB instance;

    private final Context appContext;

    public PhotoDB(Context context)
    {
        super(context, DB_NAME, null, DB_VERSION);
        appContext = context;
    }

    /**
     * Created once under the class lock; later calls ignore their argument and return the first
     * instance.
     */
    public static final synchronized PhotoDB getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new PhotoDB(context.getApplicationContext());
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        PhotoDetailDao.getInstance(appContext).createTable(db);
        PhotoSizeDao.getInstance(appContext).createTable(db);
        SearchHistoryDao.getInstance(appContext).createTable(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        PhotoDetailDao.getInstance(appContext).downgrade(db, oldVersion, newVersion);
        PhotoSizeDao.getInstance(appContext).downgrade(db, oldVersion, newVersion);
        SearchHistoryDao.getInstance(appContext).downgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        PhotoDetailDao.getInstance(appContext).upgrade(db, oldVersion, newVersion);
        PhotoSizeDao.getInstance(appContext).upgrade(db, oldVersion, newVersion);
        SearchHistoryDao.getInstance(appContext).upgrade(db, oldVersion, newVersion);
    }
}
