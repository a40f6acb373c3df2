/*
 * Defers one call to ChattingActivity.stopTone until whoever holds this Runnable runs it.
 */
package com.synelix.ui.chatting;

/**
 * Posted task that stops the tone that is playing.
 */
class StopToneTask implements Runnable {
	StopToneTask(ChattingActivity chattingActivity) {
		this.chattingActivity = chattingActivity;
	}

	public void run() {
		chattingActivity.stopTone();
	}

	final ChattingActivity	chattingActivity;
}
