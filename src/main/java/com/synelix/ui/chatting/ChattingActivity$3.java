package com.synelix.ui.chatting;

/**
 * Posted task that opens the emoji panel.
 */
class ChattingActivity$3 implements Runnable {
	ChattingActivity$3(ChattingActivity chattingActivity) {
		this.chattingActivity = chattingActivity;
	}

	public void run() {
		chattingActivity.doEmojiPanel();
	}

	final ChattingActivity	chattingActivity;
}
