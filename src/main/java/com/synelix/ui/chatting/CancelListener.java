/*
 * Used as the negative button of the re-login prompt. AlertDialog dismisses itself after any
 * button, so the empty onClick simply leaves the user signed in.
 */
package com.synelix.ui.chatting;

import android.content.DialogInterface;

/**
 * Button with no action; it only closes the dialog.
 */
class CancelListener implements DialogInterface.OnClickListener {
	CancelListener(ChattingActivity chattingActivity) {
		this.chattingActivity = chattingActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}

	final ChattingActivity	chattingActivity;
}
