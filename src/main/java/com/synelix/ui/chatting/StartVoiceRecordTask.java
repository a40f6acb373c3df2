/*
 * Builds an outgoing voice message addressed to the activity's current thread, with a body file
 * named impl.mAmrPathName under the voice directory, then hands it to the chat manager to record
 * into.
 */
package com.synelix.ui.chatting;

import com.synelix.common.utils.FileAccessor;
import com.synelix.sdk.ECChatManager;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECVoiceMessageBody;

import java.io.File;

/**
 * Starts recording into a new voice message to the doctor, kept as the pending message.
 */
class StartVoiceRecordTask implements Runnable {
	StartVoiceRecordTask(OnChattingFooterImpl impl, ECChatManager chatManager) {
		this.impl = impl;
		this.chatManager = chatManager;
	}

	public void run() {
		// With no chat manager the task does nothing, so mPreMessage keeps whatever it held
		// before.
		if (chatManager == null)
		{
			return;
		}
		ECMessage msg = ECMessage.createECMessage(ECMessage.Type.VOICE);
		msg.setTo(impl.chattingActivity.mThread);
		msg.setBody(new ECVoiceMessageBody(new File(FileAccessor.getVoicePathName(), impl.mAmrPathName), 0));
		// mPreMessage is set before startVoiceRecording, so it already names this message while
		// recording runs.
		impl.mPreMessage = msg;
		chatManager.startVoiceRecording(msg);
	}

	private final ECChatManager						chatManager;
	final OnChattingFooterImpl	impl;
}
