/*
 * Implemented by the conversation list and chat screens so they refresh after writes.
 */
package com.synelix.storage;

/**
 * Told on the main thread when the messages of a thread change; id is the thread.
 */
public interface OnMessageChange {
    void onChanged(String id);
}
