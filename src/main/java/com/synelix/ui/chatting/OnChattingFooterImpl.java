/*
 * Carries out the chat footer's voice actions. Init checks the voice folder, sets the state to
 * recording and posts a start task to the voice handler. Stop and cancel post a stop task and then
 * finish the recording: a length check, a popup, and either sending mPreMessage or deleting the
 * file. mRecordState, guarded by mLock, keeps each recording from being started or ended twice.
 * Text sends go straight to the activity.
 */
package com.synelix.ui.chatting;

import com.drabeno.medicalsick.R;
import com.synelix.common.utils.DemoUtils;
import com.synelix.common.utils.FileAccessor;
import com.synelix.common.utils.ToastUtil;
import com.synelix.core.SDKCoreHelper;
import com.synelix.sdk.ECChatManager;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECVoiceMessageBody;
import com.synelix.sdk.platformtools.VoiceUtil;
import com.synelix.ui.chatting.view.CCPChattingFooter2;

import java.io.File;

/**
 * Footer listener that drives voice recording: start, stop, cancel, length check and sending.
 */
class OnChattingFooterImpl implements CCPChattingFooter2.OnChattingFooterLinstener {
	/**
	 * 录音状态：空闲<br/>
	 * 准备录音或已经录音结束
	 */
	public static final int RECORD_IDLE = 0;
	/**
	 * 录音状态：进行时<br/>
	 * 正在录音
	 */
	public static final int RECORD_ING = 1;
	/**
	 * 录音状态：录音结束
	 */
	public static final int RECORD_DONE = 2;
	/** 当前录音状态 */
	public int               mRecordState;
	/** 并发锁 */
	Object                   mLock;
	/** 当前录音文件名称 */
	protected String         mAmrPathName;
	/** 待发送的语音消息 */
	ECMessage                mPreMessage;

	/**
	 * Both activity arguments are kept, one as chattingActivity and one as mActivity. The state
	 * starts at idle.
	 */
	public OnChattingFooterImpl(ChattingActivity chattingActivity,
			ChattingActivity activity) {
		this.chattingActivity = chattingActivity;
		mRecordState = RECORD_IDLE;
		mLock = new Object();
		mActivity = activity;
	}

	private void doVoiceRecordAction(final boolean cancel) {
		// Without a chat manager nothing is posted to stop the recorder.
		if (chattingActivity.mChatManager == null)
		{
			return;
		}
		// 停止或取消录音
		chattingActivity.mVoiceHandler.post(new StopVoiceRecordTask(this, cancel));
	}

	private void handleMotionEventActionUp(boolean cancel) {
		// Only acts while recording. Recording is set back to idle afterwards, so repeated stop or
		// cancel calls are ignored.
		if (getRecordState() == RECORD_ING)
		{
			doVoiceRecordAction(cancel);
			doProcesOperationRecordOver(cancel);
		}
	}

	public void OnEmojiDelRequest() {
	}

	public void OnInEditMode() {
	}

	public void OnSendCustomEmojiRequest(int i, String s) {
	}

	/**
	 * 发送即时消息
	 * 
	 * @param inputset
	 *            消息文本内容
	 */
	public void OnSendTextMessageRequest(CharSequence inputset) {
		// Text is passed on with an empty string as the second argument.
		chattingActivity.handleSendTextMessage(inputset, "");
	}

	public void OnUpdateTextOutBoxRequest(CharSequence charsequence) {
	}

	public void OnVoiceRcdCancelRequest() {
		handleMotionEventActionUp(true);
	}

	public void OnVoiceRcdInitReuqest() {
		// 创建amr的路径
		mAmrPathName = VoiceUtil.md5(String.valueOf(System.currentTimeMillis())) + ".amr";
		String voicePathName = FileAccessor.getVoicePathName();
		// If the voice folder can't be created, the file name is cleared and recording never
		// starts.
		if (voicePathName == null)
		{
			ToastUtil.showMessage("Path to file could not be created");
			mAmrPathName = null;
		}
		else if (getRecordState() != RECORD_ING)
		{
			// A second init call while already recording is ignored.
			setRecordState(RECORD_ING);
			// 初始化变量
			chattingActivity.readyOperation();
			// 界面提示方面的设置
			chattingActivity.mChattingFooter.showVoiceRecordWindow(chattingActivity.findViewById(R.id.cclistviewbgtop)
					.getHeight()
					- chattingActivity.mChattingFooter.getHeight());
			// 音频开始录制
			ECChatManager chatManager = SDKCoreHelper.getECChatManager();
			// Recording starts on the voice handler's thread, not in this call.
			chattingActivity.mVoiceHandler.post(new StartVoiceRecordTask(this, chatManager));
		}
	}

	public void OnVoiceRcdStartRequest() {
		// The old message is removed first, so repeated calls leave a single message due 200 ms
		// later.
		chattingActivity.mHandler.removeMessages(10000);
		// The handler receives what-code 10000 after 200 ms.
		chattingActivity.mHandler.sendEmptyMessageDelayed(10000, 200L);
	}

	public void OnVoiceRcdStopRequest() {
		handleMotionEventActionUp(false);
	}

	protected void doProcesOperationRecordOver(boolean cancelForSystem) {
		if (getRecordState() == RECORD_ING)
		{
			// This stays true when the file doesn't exist, so a missing file counts as too short.
			boolean recordTooShort = true;
			// The file is found again from the voice folder and mAmrPathName, so both must be
			// unchanged since init.
			File file = new File(FileAccessor.getVoicePathName(), mAmrPathName);
			if (file.exists())
			{
				String absolutePath = file.getAbsolutePath();
				// The check below multiplies this value by 1000 and compares it with 1000. For
				// example, 2 gives 2000 and is long enough, and 0 gives 0 and is too short.
				chattingActivity.mVoiceRecodeTime = DemoUtils.calculateVoiceTime(absolutePath);
				// Under one second counts as too short, e.g. a duration of 0 gives 0 < 1000. When
				// isRecordAndSend is set, this check is off.
				recordTooShort = !chattingActivity.isRecordAndSend
						&& chattingActivity.mVoiceRecodeTime * 1000 < 1000;
			}

			// State is reset before any UI work so that later stop calls do nothing.
			setRecordState(RECORD_IDLE);

			// With no footer, a short recording skips the popup and the early return, and goes on
			// to the send step.
			if (chattingActivity.mChattingFooter != null)
			{
				if (!recordTooShort || cancelForSystem)
				{
					// 隐藏提示框
					chattingActivity.mChattingFooter.dismissPopuWindow();
				}
				else
				{
					// 录音时长过短
					chattingActivity.mChattingFooter.tooShortPopuWindow();
					// A recording that is too short, and not cancelled, ends here without sending.
					return;
				}
			}
			// A message is sent only when the recording wasn't cancelled, a pending message exists
			// and isRecordAndSend is off.
			if (!cancelForSystem && mPreMessage != null)
			{
				// With isRecordAndSend set, nothing is sent here, and the file and the pending
				// message are left as they are.
				if (!chattingActivity.isRecordAndSend)
				{
					try
					{
						// 语言时长写入body中
						((ECVoiceMessageBody) mPreMessage.getBody())
								.setDuration(chattingActivity.mVoiceRecodeTime);
						// The duration is written into the body before sending, and the returned
						// id is then stored on the message.
						long msgid = IMChattingHelper.sendECMessage(mPreMessage);
						// The id returned by sendECMessage is set again on the message before the
						// list is told about it.
						mPreMessage.setId(msgid);
						chattingActivity.notifyIMessageListView(mPreMessage);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}

			}
			else
			{
				// This runs for a cancel or when there is no pending message. The file is deleted
				// and the recorded time goes back to 0.
				file.delete(); // 用户取消删除
				chattingActivity.mVoiceRecodeTime = 0;
			}
		}
	}

	public int getRecordState() {
		// Reads and writes of the state both go through mLock.
		synchronized (mLock) {
			return mRecordState;
		}
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void release() {
	}

	public void setRecordState(int state) {
		synchronized (mLock) {
			mRecordState = state;
		}
	}

	final ChattingActivity	chattingActivity;
	final ChattingActivity		    mActivity;
}
