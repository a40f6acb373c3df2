/*
 * Runnable that ends the voice recording of the activity's mChatManager, reached through impl, in
 * one of two ways fixed at construction by the cancel flag.
 */
package com.synelix.ui.chatting;

/**
 * Stops the recorder, or cancels it and drops the file when asked.
 */
class StopVoiceRecordTask implements Runnable {
	StopVoiceRecordTask(OnChattingFooterImpl impl, boolean cancel) {
		this.impl = impl;
		this.cancel = cancel;
	}

	public void run() {
		if (cancel)
		{
			impl.chattingActivity.mChatManager.cancelVoiceRecording();
		}
		else
		{
			impl.chattingActivity.mChatManager.stopVoiceRecording();
		}
	}

	private final boolean							cancel;
	final OnChattingFooterImpl	impl;
}
