/*
 * Saves, reloads and summarises chat messages in im.db, and tells registered observers which
 * thread changed. Every write ends with notifyChanged, which posts to the main looper, so
 * ConversationListActivity and ChattingActivity refresh on the UI thread. Enum fields are stored
 * as ordinals and rebuilt with values(), so the order of ECMessage.Type, Direction and
 * MessageStatus must stay fixed or stored rows will read back as other values.
 */
package com.synelix.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.synelix.sdk.im.ECFileMessageBody;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECTextMessageBody;
import com.synelix.sdk.im.ECVoiceMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stores the IM messages; a thread (sid) is the other party's account.
 */
public class IMessageSqlManager {
    /**
     * The copy-on-write list lets an observer register or unregister while a notification loop is
     * running over it.
     */
    private static final List<OnMessageChange> observers = new CopyOnWriteArrayList<>();

    public static void registerMsgObserver(OnMessageChange observer) {
        observers.add(observer);
    }

    public static void unregisterMsgObserver(OnMessageChange observer) {
        observers.remove(observer);
    }

    /**
     * Observers are called in registration order. One that registers during a pass is not seen
     * until the next notification, because the loop walks a snapshot.
     */
    private static void notifyChanged(String sid) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (OnMessageChange observer : observers) {
                observer.onChanged(sid);
            }
        });
    }

    /** Stores the message (sent ones read, received ones unread) and returns its row id. */
    public static long insertIMessage(ECMessage msg) {
        ContentValues values = new ContentValues();
        values.put("sid", msg.getSessionId());
        values.put("sender", msg.getFrom());
        values.put("receiver", msg.getTo());
        values.put("type", msg.getType().ordinal());
        values.put("direction", msg.getDirection().ordinal());
        values.put("status", msg.getMsgStatus().ordinal());
        values.put("userdata", msg.getUserData());
        // Sent messages start out read, so unread counts cover only received ones.
        values.put("isread", msg.getDirection() == ECMessage.Direction.SEND ? 1 : 0);
        // text holds the message text, the voice file path or the file's local URL. extra holds
        // the voice duration or the file length. A body of none of these types leaves both columns
        // null.
        if (msg.getBody() instanceof ECTextMessageBody) {
            values.put("text", ((ECTextMessageBody) msg.getBody()).getMessage());
        } else if (msg.getBody() instanceof ECVoiceMessageBody) {
            values.put("text", ((ECVoiceMessageBody) msg.getBody()).getFile().getAbsolutePath());
            values.put("extra", ((ECVoiceMessageBody) msg.getBody()).getDuration());
        } else if (msg.getBody() instanceof ECFileMessageBody) {
            values.put("text", ((ECFileMessageBody) msg.getBody()).getLocalUrl());
            values.put("extra", ((ECFileMessageBody) msg.getBody()).getLength());
        }
        // insert returns the new row id, or -1 when the insert fails.
        long id = SQLiteManager.getDatabase().insert("im_message", null, values);
        notifyChanged(msg.getSessionId());
        return id;
    }

    public static void updateIMessageStatus(ECMessage msg) {
        ContentValues values = new ContentValues();
        values.put("status", msg.getMsgStatus().ordinal());
        // Rows are matched by id, so msg.getId() must hold the im_message row id, as
        // queryIMessageList sets it. An id with no row updates nothing.
        SQLiteManager.getDatabase().update("im_message", values, "id = ?", new String[] {String.valueOf(msg.getId())});
        notifyChanged(msg.getSessionId());
    }

    /** The thread's messages, oldest first. */
    public static ArrayList<ECMessage> queryIMessageList(String thread) {
        // An unknown thread yields an empty list.
        ArrayList<ECMessage> list = new ArrayList<>();
        // ORDER BY id is insertion order, because AUTOINCREMENT ids only grow.
        try (Cursor c = SQLiteManager.getDatabase().rawQuery("SELECT id, sender, receiver, type, direction, status,"
                + " text, extra, userdata FROM im_message WHERE sid = ? ORDER BY id", new String[] {thread})) {
            while (c.moveToNext()) {
                // The stored type ordinal picks the message class. The body is rebuilt from the
                // same columns insertIMessage wrote: TXT reads the text, VOICE reads a path and an
                // int duration, and any other type reads a file URL and a long length.
                ECMessage msg = ECMessage.createECMessage(ECMessage.Type.values()[c.getInt(3)]);
                msg.setId(c.getLong(0));
                msg.setFrom(c.getString(1));
                msg.setTo(c.getString(2));
                msg.setSessionId(thread);
                msg.setDirection(ECMessage.Direction.values()[c.getInt(4)]);
                msg.setMsgStatus(ECMessage.MessageStatus.values()[c.getInt(5)]);
                msg.setUserData(c.getString(8));
                if (msg.getType() == ECMessage.Type.TXT) {
                    msg.setBody(new ECTextMessageBody(c.getString(6)));
                } else if (msg.getType() == ECMessage.Type.VOICE) {
                    msg.setBody(new ECVoiceMessageBody(new File(c.getString(6)), c.getInt(7)));
                } else {
                    msg.setBody(new ECFileMessageBody(c.getString(6), c.getLong(7)));
                }
                list.add(msg);
            }
        }
        return list;
    }

    /** One row a thread, newest first: sid, its last message as text, its unread count. */
    public static Cursor querySessions() {
        // In the CASE, stored type 0 shows the text column, 1 shows a voice placeholder and
        // anything else shows a file placeholder. SUM(isread = 0) counts unread rows because a
        // comparison yields 0 or 1, so a thread with two unread and three read rows gives 2.
        // Grouping by sid and ordering by MAX(id) puts the thread with the newest message first.
        // The caller must close the cursor.
        return SQLiteManager.getDatabase().rawQuery("SELECT sid, (SELECT CASE type WHEN 0 THEN text WHEN 1 THEN '[语音]'"
                + " ELSE '[文件]' END FROM im_message l WHERE l.sid = m.sid ORDER BY id DESC LIMIT 1),"
                + " SUM(isread = 0) FROM im_message m GROUP BY sid ORDER BY MAX(id) DESC", null);
    }

    public static int qureyAllSessionUnreadCount() {
        // COUNT(*) always yields one row, so moveToFirst succeeds, and an empty table gives 0.
        try (Cursor c = SQLiteManager.getDatabase().rawQuery("SELECT COUNT(*) FROM im_message WHERE isread = 0", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    public static void setIMessageNomalThreadRead(String thread) {
        ContentValues values = new ContentValues();
        values.put("isread", 1);
        // Only rows still unread are touched. Observers hear of it only when at least one row
        // changed, so a repeated call on a thread that is already read stays silent.
        if (SQLiteManager.getDatabase().update("im_message", values, "sid = ? AND isread = 0", new String[] {thread}) > 0) {
            notifyChanged(thread);
        }
    }
}
