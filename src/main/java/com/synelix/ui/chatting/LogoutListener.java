/*
 * Dialog button handler for logging out. It closes the chat first. When a CordovaApp instance
 * exists, it then logs out of the SDK, deletes the stored login user and loads the app's launch
 * URL.
 */
package com.synelix.ui.chatting;

import android.content.DialogInterface;

import com.drabeno.medicalsick.CordovaApp;
import com.synelix.core.DataHelper;
import com.synelix.core.SDKCoreHelper;

/**
 * Closes the chat, logs out, removes the stored login user and reloads the launch page.
 */
class LogoutListener implements DialogInterface.OnClickListener {
	LogoutListener(ChattingActivity chattingActivity) {
		this.chattingActivity = chattingActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		chattingActivity.finishActivity();
		CordovaApp act = CordovaApp.getInstence();
		// Nothing past finishing the chat runs when there is no app instance.
		if (act != null)
		{
			try
			{
				SDKCoreHelper.logout();
				// The helper is closed right after the delete. If deleteLoginUser throws, Close is
				// skipped.
				DataHelper dh = new DataHelper(act);
				dh.deleteLoginUser();
				dh.Close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// Runs even if the logout steps throw.
			CordovaApp.getInstence().loadLaunchUrl();
		}
	}

	final ChattingActivity	chattingActivity;
}
