/*
 * Runs on the main thread when ChattingActivity's post finishes the follow request. A null body
 * skips parsing. A missing state or msg key raises JSONException, whose message is toasted.
 * checkMsg runs before the state test so that an expired session is caught either way, and the
 * progress dialog is closed on every path.
 */
package com.synelix.ui.chatting;

import com.synelix.common.utils.ToastUtil;
import com.synelix.sdk.debug.ECLog4Util;
import com.synelix.sdk.exception.CCPException;
import com.synelix.sdk.net.InnerRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the follow/unfollow reply.
 */
class AddMyDoctorListener implements InnerRequestListener {
	AddMyDoctorListener(ChattingActivity chattingActivity) {
		this.chattingActivity = chattingActivity;
	}

	public void onComplete(String jjresult) {
		if (jjresult != null)
		{
			try
			{
				// 根据服务器定义的JSON格式进行解析
				JSONObject jResult = new JSONObject(jjresult);
				int state = jResult.getInt("state");
				String msg = jResult.getString("msg");
				chattingActivity.checkMsg(msg);
				// On success the button shows the server's message text. The toast shows that
				// message whether or not the request succeeded.
				if (state > 0)
				{
					chattingActivity.btn_attentionBtn.setText(msg);
				}
				ToastUtil.showMessage(msg);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				ToastUtil.showMessage(e.getMessage());
			}
		}
		chattingActivity.dismissPostingDialog();
	}

	public void onECRequestException(CCPException tr) {
		ECLog4Util.e("TAG", "onECRequestException " + tr.getMessage());
		ToastUtil.showMessage(tr.getMessage());
		chattingActivity.dismissPostingDialog();
	}

	/**
	 * Set once in the constructor. The listener works on this activity's button and dialogs.
	 */
	final ChattingActivity	chattingActivity;
}
