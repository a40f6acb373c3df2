/*
 * Writes and reads rows of the contacts table in im.db through SQLiteManager's shared database.
 */
package com.synelix.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.synelix.ui.contact.ECContacts;

/**
 * Stores the doctors met in chats, one row a contact id.
 */
public class ContactSqlManager {

    public static void insertContact(ECContacts contact) {
        ContentValues values = new ContentValues();
        values.put("contactid", contact.getContactid());
        values.put("uid", contact.getUid());
        values.put("nickname", contact.getNickname());
        values.put("remark", contact.getRemark());
        // replace deletes any row with the same contactid before inserting, so every column is
        // overwritten, a null remark included.
        SQLiteManager.getDatabase().replace("contacts", null, values);
    }

    public static ECContacts getContact(String contactid) {
        // Returns null when no row matches. Otherwise the contact is rebuilt from its id plus the
        // three stored columns.
        try (Cursor c = SQLiteManager.getDatabase().rawQuery("SELECT uid, nickname, remark FROM contacts WHERE contactid = ?",
                new String[] {contactid})) {
            if (!c.moveToFirst()) {
                return null;
            }
            ECContacts contact = new ECContacts(contactid);
            contact.setUid(c.getString(0));
            contact.setNickname(c.getString(1));
            contact.setRemark(c.getString(2));
            return contact;
        }
    }
}
