/*
 * Runnable that marks every message in the activity's current mThread as read in the message
 * store.
 */
package com.synelix.ui.chatting;

import com.synelix.storage.IMessageSqlManager;

/**
 * Marks the current thread's messages as read.
 */
class MarkReadTask implements Runnable {
	MarkReadTask(ChattingActivity chattingActivity) {
		this.chattingActivity = chattingActivity;
	}

	public void run() {
		IMessageSqlManager.setIMessageNomalThreadRead(chattingActivity.mThread);
	}

	final ChattingActivity	chattingActivity;
}
