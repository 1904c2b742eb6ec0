/*
 * Answers every query with a fixed in-memory table, so code reading contacts or the user
 * dictionary finds a few rows under Robolectric. Host registers this one class under two
 * authorities, and query chooses the table by the authority of the URI it gets. Writes change
 * nothing.
 */
package com.norvozo.photokeyboard;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * The host's part: contacts and the user dictionary as a phone would have them, a few rows each,
 * served under Robolectric, which has no such providers.
 */
public class PhoneProvider extends ContentProvider {
    /**
     * The null entry gives a row whose display_name is null, so readers of contacts meet that
     * case.
     */
    static final String[] CONTACTS = {"Alice Walker", null, "Bob"};
    static final String[] WORDS = {"Photokeyboard", "hello there"};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Any authority other than contacts, user_dictionary included, gets the word list; the
        // path, projection, selection, arguments and sort order are all ignored, so each query
        // returns every row.
        boolean contacts = "com.android.contacts".equals(uri.getAuthority());
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", contacts ? "display_name" : "word"});
        String[] rows = contacts ? CONTACTS : WORDS;
        for (int i = 0; i < rows.length; i++) {
            // _id counts from 1: row i gets i + 1, so "Bob" has _id 3 and "hello there" has 2.
            cursor.addRow(new Object[]{i + 1, rows[i]});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * insert returns no URI and update and delete report 0 rows; the tables cannot be changed.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
