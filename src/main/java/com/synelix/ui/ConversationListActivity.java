/*
 * Lists one row per message thread and reloads the whole list on every message change. It
 * registers with IMessageSqlManager in onCreate and unregisters in onDestroy, so the static
 * observer list does not keep a destroyed activity. contacts is kept index-aligned with the
 * adapter rows so that a tap maps back to its doctor.
 */
package com.synelix.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.synelix.storage.ContactSqlManager;
import com.synelix.storage.IMessageSqlManager;
import com.synelix.storage.OnMessageChange;
import com.synelix.ui.chatting.ChattingActivity;
import com.synelix.ui.contact.ECContacts;

import java.util.ArrayList;

/**
 * The conversations: the doctor, the last message and the unread count; a tap opens that chat.
 */
public class ConversationListActivity extends ListActivity implements OnMessageChange {
    private final ArrayList<ECContacts> contacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IMessageSqlManager.registerMsgObserver(this);
        // Passing null loads the list once. onChanged ignores its id and always rebuilds every
        // thread.
        onChanged(null);
    }

    @Override
    protected void onDestroy() {
        IMessageSqlManager.unregisterMsgObserver(this);
        super.onDestroy();
    }

    @Override
    public void onChanged(String id) {
        ArrayList<String> rows = new ArrayList<>();
        contacts.clear();
        try (Cursor c = IMessageSqlManager.querySessions()) {
            while (c.moveToNext()) {
                ECContacts contact = ContactSqlManager.getContact(c.getString(0));
                // A thread with no stored contact adds null so that positions still line up, and
                // its row shows the raw sid. A row reads as the name, a newline, the last message,
                // then the unread count, for example 3.
                contacts.add(contact);
                rows.add((contact == null ? c.getString(0) : contact.getDisplayName()) + "\n" + c.getString(1) + "    未读 " + c.getInt(2));
            }
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        ECContacts contact = contacts.get(position);
        if (contact != null) {
            // The contact's uid is stored as text and is parsed to the int extra duid that
            // ChattingActivity reads. A null contact makes the tap do nothing.
            startActivity(new Intent(this, ChattingActivity.class).putExtra("duid", Integer.parseInt(contact.getUid())));
        }
    }
}
