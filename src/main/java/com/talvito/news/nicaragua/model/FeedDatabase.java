package com.talvito.news.nicaragua.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database, holding the feed table: one row per feed, under the feed whose _id is its
 * parentid (-1 for the top level).
 */
public class FeedDatabase extends SQLiteOpenHelper {

    public static final String TABLE_FEED = "feed";

    public FeedDatabase(Context context) {
        super(context, "news.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE feed (_id INTEGER PRIMARY KEY AUTOINCREMENT, parentid INTEGER NOT NULL,"
                + " name TEXT, url TEXT, mobile TEXT, invisible INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
