/*
 * Routes an option picked in the select dialog to a field of preDiagnosisDialog. The dialog title
 * picks the field, so these strings must match the titles used to open the dialogs.
 */
package com.synelix.ui.chatting;

import com.drabeno.medicalsick.R;
import com.synelix.common.dialog.OptionDialog;
import com.synelix.core.OptionModel;

import java.util.ArrayList;

/**
 * Receives the chosen option and writes it to the dialog field whose title matches. An empty
 * selection or an unknown title changes nothing.
 */
class OptionSelectCallBack implements OptionDialog.DialogSelectDataCallBack {
	OptionSelectCallBack(ChattingActivity chattingActivity) {
		this.chattingActivity = chattingActivity;
	}

	public void onDataCallBack(ArrayList<OptionModel> dataList, String title) {
		if (dataList.size() > 0)
		{
			if (title.equals("选择持续时间"))
			{
				// Only the first chosen option is used, and any others are ignored.
				chattingActivity.preDiagnosisDialog.setOptionData(dataList.get(0), R.id.pre_diagnosis_select_time);
			}
			else if (title.equals("选择程度"))
			{
				chattingActivity.preDiagnosisDialog.setOptionData(dataList.get(0), R.id.pre_diagnosis_select_degree);
			}
			else if (title.equals("选择伴随症状"))
			{
				chattingActivity.preDiagnosisDialog.setOptionData(dataList.get(0), R.id.pre_diagnosis_select_symptomwith);
			}
			else if (title.equals("选择性别"))
			{
				chattingActivity.preDiagnosisDialog.setOptionData(dataList.get(0), R.id.pre_diagnosis_select_sex);
			}
		}
	}

	final ChattingActivity	chattingActivity;
}
