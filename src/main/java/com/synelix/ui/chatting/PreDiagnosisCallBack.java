/*
 * Handles the pre-diagnosis dialog's events. Select buttons open either the sex dialog or a server
 * option request under a fixed title. The dialog's buttons either close the chat or submit the
 * pre-diagnosis. Ids not listed are ignored.
 */
package com.synelix.ui.chatting;

import com.drabeno.medicalsick.ActivityHelper;
import com.drabeno.medicalsick.R;
import com.synelix.common.dialog.PreDiagnosisDialog;

/**
 * 点击按钮回调监听<br/>
 * 各控件ID的回调监听
 */
class PreDiagnosisCallBack implements PreDiagnosisDialog.PreDiagnosisDataCallBack {
	PreDiagnosisCallBack(ChattingActivity chattingActivity) {
		this.chattingActivity = chattingActivity;
	}

	@Override
	public void onSelectBtnClickCallBack(int viewId) {
		switch (viewId)
		{
			// 性别
			case R.id.pre_diagnosis_select_sex:
				// Sex options come from the activity's own dialog, not from the server.
				chattingActivity.showSexDialog();
				break;
			// 程度
			case R.id.pre_diagnosis_select_degree:
				// The title string is matched again when the chosen option comes back, so it must
				// stay identical.
				chattingActivity.getServerOption("选择程度", ActivityHelper.getUrlSystemGetdegree());
				break;
			// 持续时间
			case R.id.pre_diagnosis_select_time:
				// Each server option has its own URL. The title given with it decides which field
				// gets the result.
				chattingActivity.getServerOption("选择持续时间", ActivityHelper.getUrlSystemGetpretime());
				break;
			// 伴随
			case R.id.pre_diagnosis_select_symptomwith:
				chattingActivity.getServerOption("选择伴随症状", ActivityHelper.getUrlSystemGetwidth());
				break;
		}
	}

	@Override
	public void onPreDiagnosisDataCallBack() {

	}

	@Override
	public void onPreDiagnosisButtonClick(int dialogButton) {
		switch (dialogButton)
		{
			// 0 closes the chat screen, 1 submits the pre-diagnosis, and any other value does
			// nothing.
			case 0:
				chattingActivity.finishActivity();
				break;
			case 1:
				chattingActivity.addPreDiagnosis();
				break;
		}
	}

	final ChattingActivity	chattingActivity;
}
