/*
 * Lets the user edit a symptom text in a dialog prefilled with the current value. OK hands the
 * trimmed text to the callback set through setPreDiagnosisDataCallBack and dismisses. The other
 * button cancels without a callback.
 */
package com.synelix.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

/**
 * 填写症状dialog
 */
public class SymptomDialog extends Dialog implements View.OnClickListener {

	private SymptomDialog _this = this;
	private EditText ed_symptom_input;
	private PreDiagnosisDataCallBack preDiagnosisDataCallBack = null;

	public interface PreDiagnosisDataCallBack {
		public void onPreDiagnosisDataCallBack(HashMap<String, String> map);
	}

	public SymptomDialog(Context context, String current) {
		super(context, R.style.Theme_Translucent_NoTitleBar);
		_init(context, "填写症状", current);
	}

	private void _init(Context context, String title, String current) {
		setContentView(R.layout.symptom_dialog);
		((TextView) findViewById(R.id.dialog_alert_tv_title)).setText(title);
		ed_symptom_input = (EditText) findViewById(R.id.ed_symptom_input);
		ed_symptom_input.setText(current);
		findViewById(R.id.dialog_alert_ok).setOnClickListener(this);
		findViewById(R.id.dialog_alert_cancel).setOnClickListener(this);

		// Uses the same width rule as OptionDialog: the screen width minus 40 dp.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		getWindow().setLayout((int) (metrics.widthPixels - metrics.density * 40),
				LayoutParams.WRAP_CONTENT);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Only OK and cancel get this listener, so the else branch is the cancel button. The result
	 * map holds the single key symptomVal, so "  headache " arrives as "headache".
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_alert_ok) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("symptomVal", ed_symptom_input.getText().toString().trim());
			preDiagnosisDataCallBack.onPreDiagnosisDataCallBack(map);
			dismiss();
		} else {
			cancel();
		}
	}

	public void setPreDiagnosisDataCallBack(PreDiagnosisDataCallBack preDiagnosisDataCallBack) {
		this.preDiagnosisDataCallBack = preDiagnosisDataCallBack;
	}
}
