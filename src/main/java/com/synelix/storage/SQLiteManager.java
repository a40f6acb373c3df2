/*
 * Opens im.db at version 1 and creates the message and contacts tables on first open. getDatabase
 * is the only entry point. It is synchronized, builds the helper against the Application instance
 * and rebuilds it if that instance has changed, so the helper never holds an Activity context.
 */
package com.synelix.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drabeno.medicalsick.MedicalSickApplication;

/**
 * The one SQLite helper of the IM tables: messages and contacts.
 */
class SQLiteManager extends SQLiteOpenHelper {
    private static SQLiteManager instance;
    private final Context context;

    private SQLiteManager(Context context) {
        super(context, "im.db", null, 1);
        this.context = context;
    }

    static synchronized SQLiteDatabase getDatabase() {
        Context app = MedicalSickApplication.getInstance();
        // The check compares by reference with the current Application object.
        if (instance == null || instance.context != app) {
            instance = new SQLiteManager(app);
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // contactid is the key that ContactSqlManager's replace relies on. The AUTOINCREMENT id
        // gives the growing ids used for ordering.
        db.execSQL("CREATE TABLE im_message(id INTEGER PRIMARY KEY AUTOINCREMENT, sid TEXT, sender TEXT, receiver TEXT,"
                + " type INTEGER, direction INTEGER, status INTEGER, text TEXT, extra INTEGER, userdata TEXT, isread INTEGER)");
        db.execSQL("CREATE TABLE contacts(contactid TEXT PRIMARY KEY, uid TEXT, nickname TEXT, remark TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
