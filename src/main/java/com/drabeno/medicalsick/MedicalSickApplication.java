/*
 * Keeps the running Application in a static field for code that has no Context, signs the stored
 * user into the IM service, and ends the process. getInstance returns null until onCreate has run.
 */
package com.drabeno.medicalsick;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.synelix.core.DataHelper;
import com.synelix.core.SDKCoreHelper;
import com.synelix.core.UserModel;

public class MedicalSickApplication extends Application {
    private static MedicalSickApplication instance;

    public static MedicalSickApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Reads loginuser through DataHelper and closes the helper before the login call. The
     * UserModel keeps its values after Close. With nobody stored, no login is attempted.
     */
    public void connectChat() {
        DataHelper dataHelper = new DataHelper(this);
        UserModel user = dataHelper.getLoginUser();
        dataHelper.Close();
        if (user != null) {
            SDKCoreHelper.login(user.getVoipaccount(), user.getVoippwd());
        }
    }

    /**
     * context must be an Activity, because it is cast in order to finish it. Killing the process
     * afterwards ends every other component as well.
     */
    public void exit(Context context) {
        ((Activity) context).finish();
        Process.killProcess(Process.myPid());
    }
}
