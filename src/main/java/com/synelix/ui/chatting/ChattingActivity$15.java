package com.synelix.ui.chatting;

/**
 * Posted task that stops the tone that is playing.
 */
class ChattingActivity$15 implements Runnable {
	ChattingActivity$15(ChattingActivity chattingActivity) {
		this.chattingActivity = chattingActivity;
	}

	public void run() {
		chattingActivity.stopTone();
	}

	final ChattingActivity	chattingActivity;
}
