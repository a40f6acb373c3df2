/*
 * Shows a short toast through the Application context, so callers need no Activity. Call it on the
 * main thread.
 */
package com.synelix.common.utils;

import android.widget.Toast;

import com.drabeno.medicalsick.MedicalSickApplication;

public class ToastUtil {
    public static void showMessage(String text) {
        Toast.makeText(MedicalSickApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
