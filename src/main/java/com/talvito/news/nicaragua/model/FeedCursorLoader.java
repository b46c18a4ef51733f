package com.talvito.news.nicaragua.model;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

/**
 * Loads rows of the feed table. The sort order is a direction only; rows are ordered by _id, the
 * order they were added in.
 */
public class FeedCursorLoader extends CursorLoader {

    private final FeedDatabase database;

    public FeedCursorLoader(Context context, String selection, String[] selectionArgs, String sortOrder) {
        super(context, null, null, selection, selectionArgs, "_id " + sortOrder);
        database = new FeedDatabase(context);
    }

    @Override
    public Cursor loadInBackground() {
        Cursor cursor = database.getReadableDatabase().query(FeedDatabase.TABLE_FEED, null, getSelection(),
                getSelectionArgs(), null, null, getSortOrder());
        // Fills the cursor window here, off the UI thread.
        cursor.getCount();
        return cursor;
    }

    @Override
    protected void onReset() {
        super.onReset();
        database.close();
    }
}
