/*
 * Stores goods lines in a local SQLite table, one row per nper_id, so they last until they are
 * cleared. add merges a line into an existing row for the same nper_id by summing the counts.
 * queryAll rebuilds DetailedInfo objects in first-added order, and clear deletes every row. Each
 * method opens the database through the helper and closes it before returning, so no connection is
 * held between calls. The helper creates the table on first use.
 */
package com.syneren.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syneren.model.DetailedInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The local cart of a user who is not logged in, one row per goods period, kept in SQLite.
 */
public class CartDao {
    private static final String DATABASE_NAME = "cart.db";
    /**
     * Raising this runs onUpgrade below, which drops the table and every saved line instead of
     * migrating it.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "cart";

    private static final String COLUMN_ID = "id";
    private static final String COLUMN_NPER_ID = "nper_id";
    private static final String COLUMN_SUM_TIMES = "sum_times";
    private static final String COLUMN_MIN_TIMES = "min_times";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_IMAGE_SRC = "image_src";
    private static final String COLUMN_NUM = "num";
    private static final String COLUMN_UNIT_PRICE = "unit_price";
    private static final String COLUMN_DEPOSER_TYPE = "deposer_type";
    private static final String COLUMN_REMAIN_NUM = "remain_num";
    /**
     * Holds the running count that add builds from each line's detailedComnum and that queryAll
     * reads back into detailedComnum.
     */
    private static final String COLUMN_COMNUM = "comnum";

    /**
     * The methods close the database after each call; SQLiteOpenHelper reopens a closed database
     * on the next getWritableDatabase or getReadableDatabase.
     */
    private CartOpenHelper helper;

    public CartDao(Context context) {
        helper = new CartOpenHelper(context);
    }

    /**
     * Keeps a line. A goods period already in the cart gets the new count added to its own and the
     * newer product values.
     */
    public void add(DetailedInfo info) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // beginTransaction takes the database in exclusive mode, so no other write comes between
        // reading the stored count and writing the new sum. Without it, two adds of the same
        // period could both read the old count, and one addition would be lost.
        db.beginTransaction();
        try {
            // Example: adding 2 to a period stored with 3 leaves comnum at 5, while a new period
            // just keeps its 2.
            int count = info.detailedComnum;
            Cursor cursor = db.query(TABLE, new String[]{COLUMN_COMNUM}, COLUMN_NPER_ID + " = ?",
                    new String[]{String.valueOf(info.nper_id)}, null, null, null);
            boolean present = false;
            try {
                // nper_id is UNIQUE, so at most one row can match and only the first is read.
                if (cursor.moveToFirst()) {
                    present = true;
                    count += cursor.getInt(0);
                }
            } finally {
                cursor.close();
            }
            // Every column is written again, so an existing row takes the newer product values
            // while its id, and so its place in queryAll's order, stays the same.
            ContentValues values = new ContentValues();
            values.put(COLUMN_NPER_ID, info.nper_id);
            values.put(COLUMN_SUM_TIMES, info.sumTimes);
            values.put(COLUMN_MIN_TIMES, info.minTimes);
            values.put(COLUMN_NAME, info.name);
            values.put(COLUMN_IMAGE_SRC, info.imageSrc);
            values.put(COLUMN_NUM, info.num);
            values.put(COLUMN_UNIT_PRICE, info.unitPrice);
            values.put(COLUMN_DEPOSER_TYPE, info.deposerType);
            values.put(COLUMN_REMAIN_NUM, info.remainNum);
            values.put(COLUMN_COMNUM, count);
            // Updating instead of inserting matters here: inserting an nper_id that is already
            // stored breaks the UNIQUE constraint, and SQLiteDatabase.insert then returns -1 and
            // stores nothing.
            if (present) {
                db.update(TABLE, values, COLUMN_NPER_ID + " = ?", new String[]{String.valueOf(info.nper_id)});
            } else {
                db.insert(TABLE, null, values);
            }
            // Without this mark endTransaction rolls back, so an exception from the query or the
            // write leaves the table unchanged.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Every line, in the order they were first added.
     */
    public List<DetailedInfo> queryAll() {
        List<DetailedInfo> infos = new ArrayList<DetailedInfo>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Sorting by the autoincrement id gives first-added order, because add updates a repeated
        // period in place. An empty table gives an empty list, not null.
        Cursor cursor = db.query(TABLE, null, null, null, null, null, COLUMN_ID + " ASC");
        try {
            while (cursor.moveToNext()) {
                DetailedInfo info = new DetailedInfo();
                info.id = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID));
                info.nper_id = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NPER_ID));
                info.sumTimes = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SUM_TIMES));
                info.minTimes = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MIN_TIMES));
                info.name = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME));
                info.imageSrc = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_IMAGE_SRC));
                info.num = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NUM));
                info.unitPrice = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_UNIT_PRICE));
                info.deposerType = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DEPOSER_TYPE));
                info.remainNum = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_REMAIN_NUM));
                info.detailedComnum = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_COMNUM));
                infos.add(info);
            }
        } finally {
            cursor.close();
            db.close();
        }
        return infos;
    }

    /**
     * Empties the cart, once its lines went to the server with a login.
     */
    public void clear() {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // A null where clause deletes every row. Because of AUTOINCREMENT, new ids keep rising
            // after the table is emptied.
            db.delete(TABLE, null, null);
        } finally {
            db.close();
        }
    }

    /**
     * Creates the cart table.
     */
    private static class CartOpenHelper extends SQLiteOpenHelper {

        CartOpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The UNIQUE nper_id gives each period one row, and AUTOINCREMENT keeps ids from being
            // reused, which keeps queryAll's order the order of first adding.
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_NPER_ID + " TEXT UNIQUE, "
                    + COLUMN_SUM_TIMES + " TEXT, "
                    + COLUMN_MIN_TIMES + " TEXT, "
                    + COLUMN_NAME + " TEXT, "
                    + COLUMN_IMAGE_SRC + " TEXT, "
                    + COLUMN_NUM + " TEXT, "
                    + COLUMN_UNIT_PRICE + " TEXT, "
                    + COLUMN_DEPOSER_TYPE + " TEXT, "
                    + COLUMN_REMAIN_NUM + " INTEGER, "
                    + COLUMN_COMNUM + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drops rather than migrates, so every stored line is lost when the version rises.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
