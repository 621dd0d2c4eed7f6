/*
 * Stores favourite channel ids in a single SQLite table that has an autoincrement id column and an
 * untyped channel_id column. Callers add, list and delete ids by value. SQLiteOpenHelper runs
 * onCreate the first time the database is opened and onUpgrade when DB_VERSION is raised.
 */
package com.yt.subscribercount;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

    /* database constants */
    static final String DB_NAME = "you_tube_channel.DB";
    static final int DB_VERSION = 1;
    /* column constants */
    public static final String CHANNEL_ID = "channel_id";
    public static final String TABLE_NAME = "FAVOURITE";
    public static final String ID = "id";

    /**
     * channel_id has no type or uniqueness constraint, so the same id can be stored twice;
     * deleteFavourite then removes every copy.
     */
    private static final String CREATE_TABLE = "create table "
        + TABLE_NAME + "(" + ID
        + " INTEGER PRIMARY KEY AUTOINCREMENT, "
        + CHANNEL_ID + " );";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every stored favourite, because the table is dropped before it is
        // recreated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void addFavourite(String channelId) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(CHANNEL_ID, channelId);        /* get values from parameters */
        // insert row
         db.insert(TABLE_NAME, null, values);
         db.close();
    }

    /**
     * Returns ids in the order the rows come back from the query, or an empty list when the table
     * has no rows.
     */
    public List<String> getAllFavourite() {
        List<String> channelList = new ArrayList<String>();

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                // Column 1 is channel_id, because SELECT * returns the id column first as column
                // 0.
                channelList.add(cursor.getString(1));

            } while (cursor.moveToNext());
        }
        cursor.close();

        return channelList;
    }

    public void deleteFavourite(String channelId) {

        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row whose channel_id equals the argument, matched through a bound
        // parameter rather than text built into the SQL.
        db.delete(TABLE_NAME, CHANNEL_ID + " = ?",
            new String[] { String.valueOf(channelId) });
        db.close();

    }
}
