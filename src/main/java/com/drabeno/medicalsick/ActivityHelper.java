/*
 * Builds full API endpoint addresses by joining one fixed base with relative paths kept in
 * constants, and turns slash-separated commands from the web layer into native actions.
 * showNativeActivity reads the third segment of the command as the action name, ignoring case. It
 * then opens the chat or conversation-list screen, logs out and reloads the Cordova launch page,
 * exits the app, or refreshes the chat connection. The logout and loginchat branches reach the
 * screen through CordovaApp's static instance, so they depend on that activity having been
 * created.
 */
package com.drabeno.medicalsick;

import android.content.Context;
import android.content.Intent;

import com.synelix.core.DataHelper;
import com.synelix.core.SDKCoreHelper;
import com.synelix.ui.ConversationListActivity;
import com.synelix.ui.chatting.ChattingActivity;

import org.apache.cordova.CordovaActivity;

public class ActivityHelper {
    /**
     * Relative endpoint paths; the getters below append them to the shared base.
     */
    private static final String URL_GETDOCTOR_DETAIL = "Diagnose/getDoctorDetail";
    private static final String URL_GETUSERADDMYDOCTOR = "User/addMyDoctor";
    private static final String URL_GETUSERDETAILSBYVOIP = "User/getUserDetailsByVoip";
    private static final String URL_PREDIAGNOSIS_ADDPREDIAGNOSIS = "PreDiagnosis/addPreDiagnosis";
    private static final String URL_PREDIAGNOSIS_GETPREDIAGNOSIS = "PreDiagnosis/getLastPreDiagnosis";
    private static final String URL_PREDIAGNOSIS_UPDATEPREDIAGNOSISENDTIME = "PreDiagnosis/updatePreDiagnosisEndTime";
    private static final String URL_SYMPTOM_THINKSYMPTOM = "Symptom/thinkSymptom";
    private static final String URL_SYSTEM_GETDEGREE = "System/getDegree";
    private static final String URL_SYSTEM_GETPRETIME = "System/getPreTime";
    private static final String URL_SYSTEM_GETWidth = "System/getWith";

    /**
     * Each getter repeats the same base string, so a host change has to be made in every return.
     */
    public static String getPreDiagnosisApiUrl() {
        return "http://api.medical.example/index.php/api/"+URL_PREDIAGNOSIS_GETPREDIAGNOSIS;
    }

    public static String getAddPreDiagnosisApiUrl() {
        return "http://api.medical.example/index.php/api/"+URL_PREDIAGNOSIS_ADDPREDIAGNOSIS;
    }
    // 获取人员信息（URL）
    public static String getUserDetailsByVoip() {
        return "http://api.medical.example/index.php/api/"+URL_GETUSERDETAILSBYVOIP;
    }

    public static String getAddMydoctor() {
        return "http://api.medical.example/index.php/api/"+URL_GETUSERADDMYDOCTOR;
    }

    public static String getDoctorDetailApiUrl() {
        return "http://api.medical.example/index.php/api/"+URL_GETDOCTOR_DETAIL;
    }

    public static String getUrlSystemGetdegree() {
        return "http://api.medical.example/index.php/api/"+URL_SYSTEM_GETDEGREE;
    }

    public static String getUrlSystemGetwidth() {
        return "http://api.medical.example/index.php/api/"+URL_SYSTEM_GETWidth;
    }

    public static  String getUrlSystemGetpretime() {
        return "http://api.medical.example/index.php/api/"+URL_SYSTEM_GETPRETIME;
    }

    public static String getThinkSymptom() {
        return "http://api.medical.example/index.php/api/"+URL_SYMPTOM_THINKSYMPTOM;
    }

    public static void showNativeActivity(String data, Context context) {
        // Example: "/a/chat/b/7" splits into "", "a", "chat", "b", "7". The third element is the
        // action, and for chat the fifth is parsed to 7 as the duid extra.
        String[] params = data.split("/");
        // With fewer than three segments there is no action name, and the call does nothing.
        if (params.length >= 3) {
            String eventString = params[2];
            if (eventString.equalsIgnoreCase("chat")) {
                // A missing or non-numeric fifth segment makes this throw before any screen opens.
                int duId = Integer.parseInt(params[4]);
                // The context must really be a CordovaActivity, or the cast throws
                // ClassCastException.
                CordovaActivity activity = (CordovaActivity)context;
                DataHelper dataHelper = new DataHelper(activity);
                dataHelper.getLoginUser();
                dataHelper.Close();
                Intent intent = new Intent(context, ChattingActivity.class);
                intent.putExtra("duid",duId);
                context.startActivity(intent);
            } else if (eventString.equalsIgnoreCase("chatsession")) {
                context.startActivity(new Intent(context, ConversationListActivity.class));
            } else if (eventString.equalsIgnoreCase("logout")) {
                CordovaActivity activity = (CordovaActivity)context;
                // Failures from the SDK logout or from deleting the stored user are printed and
                // swallowed, so the launch page still reloads.
                try {
                    SDKCoreHelper.logout();
                    DataHelper dataHelper = new DataHelper(activity);
                    dataHelper.deleteLoginUser();
                    dataHelper.Close();
                }catch (Exception e) {
                    e.printStackTrace();
                }
                CordovaApp.getInstence().loadLaunchUrl();
            } else if(eventString.equalsIgnoreCase("logoutapp")){
                MedicalSickApplication.getInstance().exit(context);
            } else if(eventString.equalsIgnoreCase("loginchat")) {
                // The null check covers the case where the web activity does not exist yet; the
                // chat connection is started either way.
                if(CordovaApp.getInstence() != null){
                    CordovaApp.getInstence().updateConnectState();
                }
                MedicalSickApplication.getInstance().connectChat();
            }
        }
    }
}
