package com.synelix.ui.chatting;

import android.content.DialogInterface;

import com.synelix.sdk.im.ECMessage;

/**
 * Keeps the message and its list position so the confirm button resends that entry.
 */
class ChattingActivity$16 implements android.content.DialogInterface.OnClickListener {
	ChattingActivity$16(ChattingActivity chattingActivity, ECMessage ecmessage, int i) {
		this.chattingActivity = chattingActivity;
		msg = ecmessage;
		position = i;
	}

	public void onClick(DialogInterface dialog, int which) {
		chattingActivity.resendMsg(msg, position);
	}

	private final int		  position;
	private final ECMessage	  msg;
	final ChattingActivity	  chattingActivity;

}
