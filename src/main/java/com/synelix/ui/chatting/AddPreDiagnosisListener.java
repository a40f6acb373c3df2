/*
 * Second step of submitting the pre-diagnosis form. ChattingActivity.addPreDiagnosis posts the
 * fields, this reply supplies the record id, and sendPreDiagnosisForm then sends the summary
 * message. preDiagnosisDialog must still be the form that was submitted, because its data is read
 * again here.
 */
package com.synelix.ui.chatting;

import com.synelix.common.utils.ToastUtil;
import com.synelix.sdk.debug.ECLog4Util;
import com.synelix.sdk.exception.CCPException;
import com.synelix.sdk.net.InnerRequestListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the create-pre-diagnosis reply. Only state 1 counts as success here, unlike the handlers
 * that accept any positive state.
 */
class AddPreDiagnosisListener implements InnerRequestListener {
	AddPreDiagnosisListener(ChattingActivity chattingActivity) {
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
				// 创建预诊单 成功
				if (state == 1)
				{
					// data holds the new record's id. A missing or non-numeric value throws
					// JSONException, and then nothing is sent.
					int pid = jResult.getInt("data");
					// 获取预诊单填入的数据
					HashMap<String, String> mapData = chattingActivity.preDiagnosisDialog.getDialogData();
					// The server's new id is added under "pid" so the form that is sent refers to
					// the created record.
					mapData.put("pid", pid + "");
					// 发送预诊单表单
					chattingActivity.sendPreDiagnosisForm(mapData);
				}
				else
				{
					// Only failures are toasted. A success shows nothing but the sent message.
					ToastUtil.showMessage(msg);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				ToastUtil.showMessage(e.getMessage());
			}
		}
		// The dialog closes on every outcome, whether or not the reply parsed.
		chattingActivity.dismissPostingDialog();
	}

	public void onECRequestException(CCPException tr) {
		ECLog4Util.e("TAG", "onECRequestException " + tr.getMessage());
		ToastUtil.showMessage(tr.getMessage());
		chattingActivity.dismissPostingDialog();
	}

	final ChattingActivity	chattingActivity;
}
