/*
 * Handles a server option-list reply for the dialog with the given title. A positive state turns
 * each data entry that has a name into an OptionModel and opens the select dialog with the list. A
 * non-positive state shows msg. The posting dialog is closed on every path.
 */
package com.synelix.ui.chatting;

import com.synelix.common.utils.ToastUtil;
import com.synelix.core.OptionModel;
import com.synelix.sdk.debug.ECLog4Util;
import com.synelix.sdk.exception.CCPException;
import com.synelix.sdk.net.InnerRequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the server's option list into dialog choices under the given title.
 */
class OptionListListener implements InnerRequestListener {
	/**
	 * The title is passed to openSelectDialog, which OptionSelectCallBack later matches to pick
	 * the target field.
	 */
	OptionListListener(final ChattingActivity chattingActivity, String title) {
		this.chattingActivity = chattingActivity;
		this.title = title;
	}

	public void onComplete(String jjresult) {
		if (jjresult != null)
		{
			try
			{
				// 根据服务器定义的JSON格式进行解析
				JSONObject jResult = new JSONObject(jjresult);
				// Unlike the pre-diagnosis reply, any positive state counts as success.
				int state = jResult.getInt("state");
				String msg = jResult.getString("msg");
				if (state > 0)
				{
					ArrayList<OptionModel> al_model = new ArrayList<OptionModel>();
					// A missing data key throws JSONException here, which ends up in the catch
					// toast.
					JSONArray jList = jResult.getJSONArray("data");
					// An empty or missing list opens no dialog.
					if (jList != null && jList.length() > 0)
					{
						for (int i = 0; i < jList.length(); i++)
						{
							// Each element is cast straight to a JSONObject.
							JSONObject jMap = (JSONObject) jList.get(i);
							// Entries without "name" are skipped. The id serves as both the option
							// id and its value.
							if (jMap.has("name"))
							{
								OptionModel model = new OptionModel();
								model.setOptionId(jMap.getInt("id"));
								model.setOptionName(jMap.getString("name"));
								// The value is the id written as text, e.g. id 3 gives "3".
								model.setOptionValue(jMap.getInt("id") + "");
								al_model.add(model);
							}
						}
						// If every entry was skipped, the dialog still opens with an empty list.
						chattingActivity.openSelectDialog(al_model, title, null);

					}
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

	/**
	 * A failed request shows the exception text and closes the posting dialog, and no selection
	 * dialog opens.
	 */
	public void onECRequestException(CCPException tr) {
		ECLog4Util.e("TAG", "onECRequestException " + tr.getMessage());
		ToastUtil.showMessage(tr.getMessage());
		chattingActivity.dismissPostingDialog();
	}

	private final String	title;
	final ChattingActivity	chattingActivity;
}
