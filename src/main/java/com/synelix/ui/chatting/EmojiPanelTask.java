/*
 * Runnable that calls doEmojiPanel on the chat activity whenever it is posted or run.
 */
package com.synelix.ui.chatting;

/**
 * Posted task that opens the emoji panel.
 */
class EmojiPanelTask implements Runnable {
	EmojiPanelTask(ChattingActivity chattingActivity) {
		this.chattingActivity = chattingActivity;
	}

	public void run() {
		chattingActivity.doEmojiPanel();
	}

	final ChattingActivity	chattingActivity;
}
