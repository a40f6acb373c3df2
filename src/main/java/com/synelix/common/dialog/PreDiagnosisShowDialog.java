/*
 * Displays a submitted pre-diagnosis form read-only: the caller builds it, fills the seven text
 * views with setData and shows it, and OK or an outside touch closes it.
 */
package com.synelix.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * 预诊单提交后显示信息dialog
 */
public class PreDiagnosisShowDialog extends Dialog implements View.OnClickListener {

	private PreDiagnosisShowDialog _this = this;
	private Context context = null;
	private TextView mTVTitle;
	private Button mButtonOK;

	private TextView realname_show;
	private TextView age_show;
	private TextView sex_show;
	private TextView symptom_show;
	private TextView time_show;
	private TextView degree_show;
	private TextView symptomwith_show;

	public PreDiagnosisShowDialog(Context context) {
		super(context, R.style.Theme_Translucent_NoTitleBar);
		_init(context, "预诊单");
	}

	private void _init(Context context, String title) {
		this.context = context;
		setContentView(R.layout.pre_dia_show_layout);
		mTVTitle = (TextView) findViewById(R.id.dialog_alert_tv_title);
		mTVTitle.setText(title);

		mButtonOK = (Button) findViewById(R.id.dialog_alert_ok);
		mButtonOK.setOnClickListener(this);

		realname_show = (TextView) findViewById(R.id.realname_show);
		age_show = (TextView) findViewById(R.id.age_show);
		sex_show = (TextView) findViewById(R.id.sex_show);
		symptom_show = (TextView) findViewById(R.id.symptom_show);
		time_show = (TextView) findViewById(R.id.time_show);
		degree_show = (TextView) findViewById(R.id.degree_show);
		symptomwith_show = (TextView) findViewById(R.id.symptomwith_show);

		// Width is the screen width minus 40dp, e.g. 720px at density 2.0 gives 720 - 80 = 640px;
		// the height wraps the content.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		Window dialogWindow = getWindow();
		dialogWindow
				.setLayout((int) (metrics.widthPixels - metrics.density * 40),
						LayoutParams.WRAP_CONTENT);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * hide() keeps the dialog attached instead of dismissing it, so the same instance can be shown
	 * again with new data.
	 */
	private void onButtonOK() {
		hide();
	}

	/**
	 * Only the OK id is handled; any other click falls through with no effect.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_alert_ok:
			onButtonOK();
			break;
		}
	}

	/**
	 * Arguments map one-to-one onto the views in the order name, age, sex, symptom, time, degree,
	 * accompanying symptom; the views exist from construction, so this works before or after show.
	 */
	public void setData(String realname, String ageStr, String sexStr,
			String symptomStr, String timeStr, String degreeStr,
			String symptomwithStr) {
		realname_show.setText(realname);
		age_show.setText(ageStr);
		sex_show.setText(sexStr);
		symptom_show.setText(symptomStr);
		time_show.setText(timeStr);
		degree_show.setText(degreeStr);
		symptomwith_show.setText(symptomwithStr);
	}
}
