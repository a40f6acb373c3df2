/*
 * Shows a titled list of OptionModel names in a dialog, reports one tap to the registered
 * callback, then closes. The callback must be set through setDialogSelectDataCallBack before a row
 * is tapped, because the click handler calls it directly. Closing by touching outside reports
 * nothing.
 */
package com.synelix.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synelix.core.OptionModel;

import java.util.ArrayList;

/**
 * 单选列表dialog
 */
public class OptionDialog extends Dialog {

	private OptionDialog _this = this;
	private DialogSelectDataCallBack dialogSelectDataCallBack = null;

	public interface DialogSelectDataCallBack {
		public void onDataCallBack(ArrayList<OptionModel> dataList, String title);
	}

	public OptionDialog(Context context, String title, ArrayList<OptionModel> options) {
		super(context, R.style.Theme_Translucent_NoTitleBar);
		_init(context, title, options);
	}

	private void _init(Context context, final String title, final ArrayList<OptionModel> options) {
		setContentView(R.layout.option_dialog);
		((TextView) findViewById(R.id.dialog_alert_tv_title)).setText(title);

		// names is built in the same order as options, so a list position indexes straight back
		// into options.
		ArrayList<String> names = new ArrayList<String>();
		for (OptionModel m : options) {
			names.add(m.getOptionName());
		}
		ListView list = (ListView) findViewById(R.id.option_list);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The pick is wrapped in a one-item list. The title goes with it so that one
				// callback can tell which dialog answered.
				ArrayList<OptionModel> picked = new ArrayList<OptionModel>();
				picked.add(options.get(position));
				dialogSelectDataCallBack.onDataCallBack(picked, title);
				dismiss();
			}
		});

		// The width is the screen width less 40 dp. At 1080 px and density 3 that is 1080 − 120 =
		// 960 px.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		getWindow().setLayout((int) (metrics.widthPixels - metrics.density * 40),
				LayoutParams.WRAP_CONTENT);
		setCanceledOnTouchOutside(true);
	}

	public void setDialogSelectDataCallBack(DialogSelectDataCallBack dialogSelectDataCallBack) {
		this.dialogSelectDataCallBack = dialogSelectDataCallBack;
	}
}
