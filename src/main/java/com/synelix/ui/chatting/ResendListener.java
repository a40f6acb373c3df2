/*
 * Connects a dialog button to ChattingActivity.resendMsg; the dialog and which arguments are
 * ignored, so any button this is set on triggers the resend.
 */
package com.synelix.ui.chatting;

import android.content.DialogInterface;

import com.synelix.sdk.im.ECMessage;

/**
 * Keeps the message and its list position so the confirm button resends that entry.
 */
class ResendListener implements DialogInterface.OnClickListener {
	ResendListener(ChattingActivity chattingActivity, ECMessage msg, int position) {
		this.chattingActivity = chattingActivity;
		this.msg = msg;
		this.position = position;
	}

	public void onClick(DialogInterface dialog, int which) {
		chattingActivity.resendMsg(msg, position);
	}

	private final int		  position;
	private final ECMessage	  msg;
	final ChattingActivity	  chattingActivity;

}
