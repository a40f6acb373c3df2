package com.synelix.ui.chatting;

import android.content.DialogInterface;

/**
 * Confirm button that closes the chat screen.
 */
class ChattingActivity$18 implements android.content.DialogInterface.OnClickListener {
	ChattingActivity$18(ChattingActivity chattingActivity) {
		this.chattingActivity = chattingActivity;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		chattingActivity.finishActivity();
	}

	final ChattingActivity	chattingActivity;
}
