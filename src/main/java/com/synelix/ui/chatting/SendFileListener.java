/*
 * Connects a dialog button to ChattingActivity.handleSendFileAttachMessage with the length and
 * path fixed at construction; which button was pressed is ignored.
 */
package com.synelix.ui.chatting;

import android.content.DialogInterface;

/**
 * Captures the file length and path so the confirm button sends that same file.
 */
class SendFileListener implements DialogInterface.OnClickListener {
	SendFileListener(ChattingActivity chattingActivity, long length, String path) {
		this.chattingActivity = chattingActivity;
		this.length = length;
		this.path = path;
	}

	public void onClick(DialogInterface dialog, int which) {
		chattingActivity.handleSendFileAttachMessage(length, path);
	}
	
	private final long			length;
	private final String		path;
	final ChattingActivity	    chattingActivity;
}
