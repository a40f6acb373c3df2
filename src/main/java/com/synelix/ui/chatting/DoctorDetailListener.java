/*
 * Handles the server's reply to the doctor-detail request. A reply with a positive state fills the
 * chat header from the data object. It then builds a new ECContacts from the same data, saves it
 * and passes it to initActivityState. Every outcome, including a request exception, ends by
 * closing the posting dialog.
 */
package com.synelix.ui.chatting;

import com.synelix.common.utils.ToastUtil;
import com.synelix.sdk.debug.ECLog4Util;
import com.synelix.sdk.exception.CCPException;
import com.synelix.sdk.net.InnerRequestListener;
import com.synelix.storage.ContactSqlManager;
import com.synelix.ui.contact.ECContacts;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the doctor's profile, shows it in the header, stores the doctor as the current contact and
 * then starts the chat with them.
 */
class DoctorDetailListener implements InnerRequestListener {
	DoctorDetailListener(ChattingActivity chattingActivity) {
		this.chattingActivity = chattingActivity;
	}

	public void onComplete(String jjresult) {
		if (jjresult != null)
		{
			try
			{
				// 根据服务器定义的JSON格式进行解析
				JSONObject jResult = new JSONObject(jjresult);
				// A missing state, msg or data field throws JSONException, which the catch below
				// shows as a toast.
				int state = jResult.getInt("state");
				String msg = jResult.getString("msg");
				// checkMsg gets the message before the state is checked, so it also sees replies
				// that failed.
				chattingActivity.checkMsg(msg);
				if (state > 0)
				{
					JSONObject json_data = jResult.getJSONObject("data");
					String head = json_data.getString("head");
					String nickname = json_data.getString("nickname");
					String username = json_data.getString("username");
					String hospital = json_data.getString("hospital");
					String jobtitle = json_data.getString("jobtitle");
					int answerCount = json_data.getInt("answercount");
					int myAttention = json_data.getInt("myattention");

					// A nickname that is empty or the literal text "null" falls back to the
					// username.
					chattingActivity.imageDownloader.download(head, true, chattingActivity.doctorHead);

					String user_name = !"".equals(nickname) && !"null".equals(nickname) ? nickname : username;

					chattingActivity.tv_doctorname.setText(user_name);
					// Hospital and job title share one line, with one space between them.
					chattingActivity.tv_doctorjobtitle.setText(hospital + " " + jobtitle);

					// For example, an answerCount of 12 shows 已解答12个问题.
					chattingActivity.tv_doctoranswer.setText("已解答" + answerCount + "个问题");

					// Only a value of 1 changes the button text; any other value leaves its
					// current text.
					if (myAttention == 1)
					{
						chattingActivity.btn_attentionBtn.setText("已关注");
					}

					// The old contact object is replaced. It is saved to the database before the
					// chat is initialised with it.
					chattingActivity.currentContact = new ECContacts(null);

					// 更新当前联系人信息
					String subAccountId = json_data.getString("subAccountid");
					String subToken = json_data.getString("subToken");
					String voipAccount = json_data.getString("voipAccount");
					String voipPwd = json_data.getString("voipPwd");
					String phone = json_data.getString("phone");
					int id = json_data.getInt("id");

					// The VoIP account becomes the contact id, the username goes into the remark,
					// and voipPwd is stored as the token.
					chattingActivity.currentContact.setContactid(voipAccount);
					chattingActivity.currentContact.setNickname(nickname);
					chattingActivity.currentContact.setRemark(username);
					chattingActivity.currentContact.setSubAccount(subAccountId);
					chattingActivity.currentContact.setSubToken(subToken);
					chattingActivity.currentContact.setToken(voipPwd);
					chattingActivity.currentContact.setPhone(phone);
					// The numeric id is stored as a string, e.g. 42 becomes "42".
					chattingActivity.currentContact.setUid("" + id);
					chattingActivity.currentContact.setHead(head);

					ContactSqlManager.insertContact(chattingActivity.currentContact);

					// 初始化咨询界面
					chattingActivity.initActivityState(chattingActivity.currentContact);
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
		// This runs for a null response, a non-positive state and a parse failure alike, so the
		// progress dialog is always closed.
		chattingActivity.dismissPostingDialog();
	}

	/**
	 * A failed request gets the same toast and dialog dismissal as a bad reply, and the header
	 * stays unchanged.
	 */
	public void onECRequestException(CCPException tr) {
		ECLog4Util.e("TAG", "onECRequestException " + tr.getMessage());
		ToastUtil.showMessage(tr.getMessage());
		chattingActivity.dismissPostingDialog();
	}

	final ChattingActivity	chattingActivity;
}
