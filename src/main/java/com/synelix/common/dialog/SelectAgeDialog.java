/*
 * Lets the user build an age from two wheels, a number from 1 to 52 and a unit from a fixed list
 * of four. Change listeners keep ageOne and ageTwo in step with the wheels. OK joins the two into
 * one ageVal string, sends it to the callback and then dismisses. Cancel, back and an outside
 * touch close the dialog without reporting anything.
 */
package com.synelix.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * 选择年龄dialog
 */
public class SelectAgeDialog extends Dialog implements View.OnClickListener {

	private SelectAgeDialog _this = this;
	private Context context = null;
	private TextView mTVTitle;
	private Button mButtonCancel;
	private Button mButtonOK;

	private PreDiagnosisDataCallBack preDiagnosisDataCallBack = null;
	

	public interface PreDiagnosisDataCallBack {
		public void onPreDiagnosisDataCallBack(HashMap<String, String> map);
	}
	
	/**
	 * Backing arrays for the two wheels; the change listeners index into them with the wheel's new
	 * position.
	 */
	String[] number;
	String[] des;
	
	/**
	 * Current selection for each wheel, concatenated on OK.
	 */
	String ageOne = "";
	String ageTwo = "";
	
	public SelectAgeDialog(Context context) {
		super(context, R.style.Theme_Translucent_NoTitleBar);
		_init(context, "选择年龄");
	}

	private void _init(Context context, String title) {
		this.context = context;
		setContentView(R.layout.select_age_dialog);
		mTVTitle = (TextView) findViewById(R.id.dialog_alert_tv_title);
		mTVTitle.setText(title);

		mButtonOK = (Button) findViewById(R.id.dialog_alert_ok);
		mButtonOK.setOnClickListener(this);

		mButtonCancel = (Button) findViewById(R.id.dialog_alert_cancel);
		mButtonCancel.setOnClickListener(this);
		
		WheelView country = (WheelView) findViewById(R.id.country);
		country.setVisibleItems(3);
		country.setShadowColor(Color.BLACK, 0x88000000, 0x00000000);

		DataAdapter adapter = new DataAdapter(context);
		
		// Fills 52 entries holding "1" through "52", so index i shows i + 1.
		number=new String[52];
		for (int i = 0; i < number.length; i++) {
			number[i]=""+(i+1);
		}
		adapter.setData(number);
		// Seeded to match setCurrentItem(0) because the listener fires only on a change; without
		// it, an OK pressed before scrolling would send no number.
		ageOne=number[0];
		country.setViewAdapter(adapter);
		country.setCurrentItem(0);
		country.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				ageOne=number[newValue];
			}
		});
		
		WheelView city = (WheelView) findViewById(R.id.city);
		city.setVisibleItems(3);
		city.setShadowColor(Color.BLACK, 0x88000000, 0x00000000);

		DataAdapter adapter1 = new DataAdapter(context);
		
		des=new String[]{"周","月","岁","岁半"};
		adapter1.setData(des);
		ageTwo=des[0];
		city.setViewAdapter(adapter1);
		city.setCurrentItem(0);
		city.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				ageTwo=des[newValue];
			}
		});
		

		
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		Window dialogWindow = getWindow();
		dialogWindow
				.setLayout((int) (metrics.widthPixels - metrics.density * 40),
						LayoutParams.WRAP_CONTENT);
		setCanceledOnTouchOutside(true);
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				onButtonCancel();
			}
		});
	}

	/**
	 * Text adapter over a plain string array; setData must run before the adapter is attached,
	 * because getItemsCount reads the array length.
	 */
	public class DataAdapter extends AbstractWheelTextAdapter {
		String[] cities;
	    // Constructor
	    public DataAdapter(Context context){
	        super(context);
	    }
	    public void setData(String[] cities){
	    	this.cities=cities;
	    };
	    @Override
	    public View getItem(int index, View cachedView, ViewGroup parent) {
	        return super.getItem(index, cachedView, parent);
	    }
	    @Override
	    public int getItemsCount() {
	        return cities.length;
	    }
	    @Override
	    protected CharSequence getItemText(int index) {
	        return cities[index];
	    }
	}

	/**
	 * Uses cancel() so the button shares the OnCancelListener path with back and outside touch; no
	 * map is sent.
	 */
	final void onButtonCancel() {
		this.cancel();
	}

	/**
	 * Example: the number wheel at index 2 and the unit wheel at index 2 give "3" + "岁" = "3岁".
	 * The callback must be set before OK is pressed, and the dialog dismisses only after the
	 * callback returns.
	 */
	private void onButtonOK() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ageVal", ageOne+ageTwo);
		preDiagnosisDataCallBack.onPreDiagnosisDataCallBack(map);
		if (isShowing()) {
			dismiss();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_alert_cancel:
			onButtonCancel();
			break;
		case R.id.dialog_alert_ok:
			onButtonOK();
			break;
		}
	}

	public void setPreDiagnosisDataCallBack(
			PreDiagnosisDataCallBack preDiagnosisDataCallBack) {
		this.preDiagnosisDataCallBack = preDiagnosisDataCallBack;
	}

}
