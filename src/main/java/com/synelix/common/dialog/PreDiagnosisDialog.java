/*
 * Collects a pre-diagnosis form in a dialog and hands the decisions to its host through
 * PreDiagnosisDataCallBack. Age and symptom are filled by child dialogs whose result maps are
 * copied back into those fields. The four option rows only report their layout id to the host,
 * which answers by calling setOptionData with the chosen OptionModel and that same id. OK checks
 * the required fields and reports 1, while the Cancel button, back and an outside touch report 0.
 * Neither button dismisses the dialog; the host reads the values with getDialogData, and the
 * callback has to be set before any button is pressed.
 */
package com.synelix.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelix.common.utils.ToastUtil;
import com.synelix.core.OptionModel;

import java.util.HashMap;

/**
 * 预诊单确认提交dialog
 */
public class PreDiagnosisDialog extends Dialog implements View.OnClickListener {

	private PreDiagnosisDialog _this = this;
	private Context context = null;
	private TextView mTVTitle;
	private Button mButtonCancel;
	private Button mButtonOK;
	private Window dialogWindow;
	private EditText ed_realname;
	TextView ed_age;
	
	TextView ed_symptom;

	private PreDiagnosisDataCallBack preDiagnosisDataCallBack = null;

	/**
	 * Host-side contract: onSelectBtnClickCallBack gets the id of the tapped option row, and
	 * onPreDiagnosisButtonClick gets 1 after OK passes validation or 0 on any cancel path.
	 */
	public interface PreDiagnosisDataCallBack {
		public void onSelectBtnClickCallBack(int btnId);

		public void onPreDiagnosisButtonClick(int btnId);

		public void onPreDiagnosisDataCallBack();
	}

	private TextView tv_sex_val;
	private TextView tv_time_val;
	private TextView tv_degree_val;
	private TextView tv_symptomwith_val;

	public PreDiagnosisDialog(Context context) {
		super(context, R.style.Theme_Translucent_NoTitleBar);
		_init(context, "预诊单");
	}

	/**
	 * Looks up every view once from the inflated layout, so the fields below are usable only after
	 * the constructor has run.
	 */
	private void _init(Context context, String title) {
		this.context = context;
		setContentView(R.layout.predia_diagnosis_dialog);
		mTVTitle = (TextView) findViewById(R.id.dialog_alert_tv_title);
		mTVTitle.setText(title);

		mButtonOK = (Button) findViewById(R.id.dialog_alert_ok);
		mButtonOK.setOnClickListener(this);
		mButtonCancel = (Button) findViewById(R.id.dialog_alert_cancel);
		mButtonCancel.setOnClickListener(this);
		
		
		ed_realname = (EditText) findViewById(R.id.ed_realname);//真实姓名
		ed_age = (TextView) findViewById(R.id.ed_age);//患者年龄
		ed_symptom = (TextView) findViewById(R.id.ed_symptom);//症状

		tv_sex_val = (TextView) findViewById(R.id.tv_sex_val);//性别
		tv_time_val = (TextView) findViewById(R.id.tv_time_val);//时间
		tv_degree_val = (TextView) findViewById(R.id.tv_degree_val);//病情
		tv_symptomwith_val = (TextView) findViewById(R.id.tv_symptomwith_val);//症状随行

		((RelativeLayout) findViewById(R.id.pre_diagnosis_select_sex))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.pre_diagnosis_select_time))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.pre_diagnosis_select_degree))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.pre_diagnosis_select_symptomwith))
				.setOnClickListener(this);

		// The window is the screen width less 40dp of margin, e.g. 1080px at density 3.0 gives
		// 1080 - 120 = 960px, and the height follows the content.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		dialogWindow = getWindow();
		dialogWindow
				.setLayout((int) (metrics.widthPixels - metrics.density * 40),
						LayoutParams.WRAP_CONTENT);
		setCanceledOnTouchOutside(true);
		// Back and outside touches cancel the dialog; forwarding that to onButtonCancel makes them
		// report 0 exactly like the Cancel button.
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				onButtonCancel();
			}
		});
		
		
		// Age is not typed: a tap opens SelectAgeDialog, and only a result map carrying the ageVal
		// key replaces the text, so any other result leaves the field unchanged.
		ed_age.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SelectAgeDialog selectAgeDialog = new SelectAgeDialog(context);
				selectAgeDialog.setPreDiagnosisDataCallBack(new SelectAgeDialog.PreDiagnosisDataCallBack() {
					
					@Override
					public void onPreDiagnosisDataCallBack(HashMap<String, String> map) {
						if(map.containsKey("ageVal")){
							ed_age.setText(map.get("ageVal"));
						}
					}
				});
				selectAgeDialog.show();
			}
		});
		
		
        ed_symptom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current symptom text, trimmed, is handed to SymptomDialog, and a returned
				// symptomVal entry overwrites the field.
				SymptomDialog symptomDialog=new SymptomDialog(context,ed_symptom.getText().toString().trim());	
				symptomDialog.setPreDiagnosisDataCallBack(new SymptomDialog.PreDiagnosisDataCallBack() {
					
					@Override
					public void onPreDiagnosisDataCallBack(HashMap<String, String> map) {
						if(map.containsKey("symptomVal")){
							ed_symptom.setText(map.get("symptomVal"));
						}
					}
				});
				symptomDialog.show();
			}
		});
       
		
		
	}

	final void onButtonCancel() {
		preDiagnosisDataCallBack.onPreDiagnosisButtonClick(0);
	}

	/**
	 * Checks run in the order name, age, sex, symptom; the first empty one shows its toast and
	 * stops, so one tap shows only one message. Time, degree and accompanying symptom are
	 * optional. Lengths are taken untrimmed, so a name made only of spaces counts as filled.
	 */
	private void onButtonOK() {
		if(ed_realname.getText().toString().length()==0){
			ToastUtil.showMessage("请填写真实姓名!");
		}else if(ed_age.getText().toString().length()==0){
			ToastUtil.showMessage("请填写患者年龄!");
		}else if(tv_sex_val.getText().toString().length()==0){
			ToastUtil.showMessage("请选择性别!");
		}else if(ed_symptom.getText().toString().length()==0){
			ToastUtil.showMessage("请填写症状!");
		}else{
			preDiagnosisDataCallBack.onPreDiagnosisButtonClick(1);
		}
	}

	/**
	 * Builds a fresh map on each call with seven fixed keys; the values are the raw view texts,
	 * and unset optional fields come back as empty strings.
	 */
	public HashMap<String, String> getDialogData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("realname", ed_realname.getText().toString());
		map.put("age", ed_age.getText().toString());
		map.put("sex", tv_sex_val.getText().toString());
		map.put("symptom", ed_symptom.getText().toString());
		map.put("time", tv_time_val.getText().toString());
		map.put("degree", tv_degree_val.getText().toString());
		map.put("with", tv_symptomwith_val.getText().toString());
		return map;
	}

	/**
	 * Cancel and OK call the callback directly, while the four option rows check it for null and
	 * pass their own row id so the host knows which list to offer.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_alert_cancel:
			onButtonCancel();
			break;
		case R.id.dialog_alert_ok:
			onButtonOK();
			break;
		case R.id.pre_diagnosis_select_sex:
			if (preDiagnosisDataCallBack != null) {
				preDiagnosisDataCallBack.onSelectBtnClickCallBack(R.id.pre_diagnosis_select_sex);
			}
			break;
		case R.id.pre_diagnosis_select_time:
			if (preDiagnosisDataCallBack != null) {
				preDiagnosisDataCallBack.onSelectBtnClickCallBack(R.id.pre_diagnosis_select_time);
			}
			break;
		case R.id.pre_diagnosis_select_degree:
			if (preDiagnosisDataCallBack != null) {
				preDiagnosisDataCallBack.onSelectBtnClickCallBack(R.id.pre_diagnosis_select_degree);
			}
			break;
		case R.id.pre_diagnosis_select_symptomwith:
			if (preDiagnosisDataCallBack != null) {
				preDiagnosisDataCallBack.onSelectBtnClickCallBack(R.id.pre_diagnosis_select_symptomwith);
			}
			break;
		}
	}

	/**
	 * The id must be one of the four row ids that onSelectBtnClickCallBack sent; any other id is
	 * ignored, and only the option's name is shown.
	 */
	public void setOptionData(OptionModel opModel, int id) {
		switch (id) {
		case R.id.pre_diagnosis_select_sex:
			tv_sex_val.setText(opModel.getOptionName());
			break;
		case R.id.pre_diagnosis_select_time:
			tv_time_val.setText(opModel.getOptionName());
			break;
		case R.id.pre_diagnosis_select_degree:
			tv_degree_val.setText(opModel.getOptionName());
			break;
		case R.id.pre_diagnosis_select_symptomwith:
			tv_symptomwith_val.setText(opModel.getOptionName());
			break;
		}
	}

	public void setPreDiagnosisDataCallBack(
			PreDiagnosisDataCallBack preDiagnosisDataCallBack) {
		this.preDiagnosisDataCallBack = preDiagnosisDataCallBack;
	}

}
