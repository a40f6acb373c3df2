/*
 * Handles the pre-diagnosis fetch reply. On state 1 it caches the data object on the activity and
 * passes endtime minus updatetime to countTime. Any other state shows msg. The posting dialog is
 * closed on every path.
 */
package com.synelix.ui.chatting;

import com.synelix.common.utils.ToastUtil;
import com.synelix.sdk.debug.ECLog4Util;
import com.synelix.sdk.exception.CCPException;
import com.synelix.sdk.net.InnerRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Caches the pre-diagnosis record and starts the countdown from its end and update times.
 */
class PreDiagnosisListener implements InnerRequestListener {
	PreDiagnosisListener(ChattingActivity chattingActivity) {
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
				// checkMsg sees the message for every parsed reply, before the state is checked.
				chattingActivity.checkMsg(msg);
				// Only a state of exactly 1 counts as success here, so 2 shows the message as a
				// toast.
				if (state == 1)
				{
					// 缓存预诊单数据
					chattingActivity.preDiagnosisData = jResult.getJSONObject("data");
					// 预诊单时间校验，结束时间
					int endTime;
					// A missing field counts as 0.
					if (chattingActivity.preDiagnosisData.has("endtime"))
					{
						endTime = chattingActivity.preDiagnosisData.getInt("endtime");
					}
					else
					{
						endTime = 0;
					}
					// 预诊单时间校验，更新时间（上次预诊时间）
					int updateTime;
					if (chattingActivity.preDiagnosisData.has("updatetime"))
					{
						updateTime = chattingActivity.preDiagnosisData.getInt("updatetime");
					}
					else
					{
						updateTime = 0;
					}
					// 返回倒计时时间
					int timeCount = endTime - updateTime;
					chattingActivity.countTime(timeCount);
				}
				else
				{
					ToastUtil.showMessage(msg);
				}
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
		// A failed request leaves preDiagnosisData unchanged and starts no countdown.
		ECLog4Util.e("TAG", "onECRequestException " + tr.getMessage());
		ToastUtil.showMessage(tr.getMessage());
		chattingActivity.dismissPostingDialog();
	}

	final ChattingActivity	chattingActivity;
}
