/*
 * Dialog button handler that closes the chat screen through finishActivity, whichever button index
 * it gets.
 */
package com.synelix.ui.chatting;

import android.content.DialogInterface;

/**
 * Confirm button that closes the chat screen.
 */
class FinishListener implements DialogInterface.OnClickListener {
	FinishListener(ChattingActivity chattingActivity) {
		this.chattingActivity = chattingActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		chattingActivity.finishActivity();
	}

	final ChattingActivity	chattingActivity;
}
