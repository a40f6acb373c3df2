/*
 * Opens medicalsick.db at version 1 and reads or clears the signed-in user. Callers open a helper,
 * read with getLoginUser and then call Close, as MedicalSickApplication and ChattingActivity do.
 */
package com.synelix.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database medicalsick.db, shared with the web pages, whose sign-in fills table loginuser.
 */
public class DataHelper extends SQLiteOpenHelper {

    public DataHelper(Context context) {
        super(context, "medicalsick.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS loginuser(uid INTEGER, username TEXT, voipaccount TEXT, voippwd TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The stored user, or null when nobody is signed in. */
    public UserModel getLoginUser() {
        // With several rows, LIMIT 1 returns whichever row SQLite yields first, and an empty table
        // gives null. Column indexes follow the SELECT order: uid, voipaccount, voippwd.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT uid, voipaccount, voippwd FROM loginuser LIMIT 1", null)) {
            return c.moveToFirst() ? new UserModel(c.getInt(0), c.getString(1), c.getString(2)) : null;
        }
    }

    public void deleteLoginUser() {
        // A null where clause removes every row.
        getWritableDatabase().delete("loginuser", null, null);
    }

    public void Close() {
        close();
    }
}
