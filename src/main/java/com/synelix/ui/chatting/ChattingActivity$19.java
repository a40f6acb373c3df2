package com.synelix.ui.chatting;

import android.content.DialogInterface;

/**
 * Button with no action; it only closes the dialog.
 */
class ChattingActivity$19 implements android.content.DialogInterface.OnClickListener {
	ChattingActivity$19(ChattingActivity chattingActivity) {
		this.chattingActivity = chattingActivity;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
	}

	final ChattingActivity	chattingActivity;
}
