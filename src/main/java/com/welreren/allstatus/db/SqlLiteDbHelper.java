/*
 * Gives read access to the message database shipped in assets. Call order matters:
 * CopyDataBaseFromAsset puts the file where SQLiteOpenHelper looks for DB_NAME, openDataBase opens
 * it, and only then can GetMessageLIMIT query, since it reads the database field that openDataBase
 * sets.
 */
package com.welreren.allstatus.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Opens the text status database shipped in assets. It holds one table per language, each row a
 * category id (cat_id) and a message.
 */
public class SqlLiteDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "status.db";
    private static final int DB_VERSION = 1;
    private final Context context;
    private SQLiteDatabase database;

    public SqlLiteDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /**
     * Copies the database from assets into the app's database folder, once.
     */
    public void CopyDataBaseFromAsset() throws IOException {
        File dbFile = context.getDatabasePath(DB_NAME);
        // A file already there is kept as it is, even if the asset differs.
        if (dbFile.exists()) {
            return;
        }
        // The databases folder may not exist yet on a fresh install.
        dbFile.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[8192];
            int length;
            // The loop stops at the end of the stream, where read returns -1.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
    }

    public void openDataBase() {
        database = getReadableDatabase();
    }

    /**
     * tableName is one of CustomFragment's fixed table names.
     */
    public ArrayList<String> GetMessageLIMIT(String catId, String tableName) {
        ArrayList<String> messages = new ArrayList<>();
        // Table names cannot be bound as parameters, so tableName goes into the SQL text while
        // catId is bound.
        Cursor cursor = database.rawQuery("SELECT message FROM " + tableName + " WHERE cat_id = ?",
                new String[]{catId});
        try {
            while (cursor.moveToNext()) {
                messages.add(cursor.getString(0));
            }
        } finally {
            // Closed in finally, so the cursor is released even when reading a row throws.
            cursor.close();
        }
        // Empty when the category has no rows in that table.
        return messages;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Not reached: the copied asset already holds the tables at DB_VERSION.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Not reached: there is only one version of the asset.
    }
}
