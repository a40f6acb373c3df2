package com.synelix.ui.chatting;

/**
 * Stops the recorder, or cancels it and drops the file when asked.
 */
class ChattingActivity$OnChattingFooterImpl$2 implements Runnable {
	ChattingActivity$OnChattingFooterImpl$2(ChattingActivity$OnChattingFooterImpl impl, boolean cancel) {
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
	final ChattingActivity$OnChattingFooterImpl	impl;
}
