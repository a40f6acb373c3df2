package com.drabeno.medicalsick;

import static com.drabeno.medicalsick.TestSupport.lastUrl;
import static com.drabeno.medicalsick.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synelix.core.DataHelper;
import com.synelix.core.SDKCoreHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static final String LAUNCH = "file:///android_asset/www/activity-ask-login.html";

    @Test
    public void startLoadsThePageForTheSignInStateAndTheBannerFollowsIm() {
        // Starts from a disconnected IM state before the first launch.
        SDKCoreHelper.logout();
        assertEquals(LAUNCH, lastUrl(Robolectric.buildActivity(CordovaApp.class).create().get()));

        TestSupport.signIn(1);
        ActivityController<CordovaApp> controller = Robolectric.buildActivity(CordovaApp.class).create();
        CordovaApp app = controller.get();
        assertEquals("file:///android_asset/www/index.html", lastUrl(app));
        controller.start().resume();
        // Child 0 of the content frame is the web view (see TestSupport.webView) and child 1 is
        // the banner, whose second child holds its text.
        ViewGroup banner = (ViewGroup) ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(app.getString(R.string.txt_connect_err), ((TextView) banner.getChildAt(1)).getText().toString());
        // Resuming pushes the unread count to the page as a javascript: URL; with no messages it
        // is 0.
        assertEquals("javascript:initUnReadMsgCount(0)", lastUrl(app));

        tap(app, "medicalsick://loginchat");
        assertEquals(SDKCoreHelper.Connect.SUCCESS, SDKCoreHelper.getConnectState());
        assertEquals(View.GONE, banner.getVisibility());

        tap(app, "medicalsick://logout");
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void pageLinksSignOutOrEndTheAppAndOthersDoNothing() {
        TestSupport.signIn(1);
        CordovaApp app = Robolectric.setupActivity(CordovaApp.class);
        assertTrue(tap(app, "medicalsick://"));
        assertTrue(tap(app, "medicalsick://unknown/x"));
        assertFalse(tap(app, "file:///android_asset/www/index.html"));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Connecting first lets the logout check show that the live IM session is torn down, not
        // just the stored user.
        MedicalSickApplication.getInstance().connectChat();
        tap(app, "medicalsick://logout");
        assertNull(new DataHelper(app).getLoginUser());
        assertEquals(SDKCoreHelper.Connect.ERROR, SDKCoreHelper.getConnectState());
        assertNull(SDKCoreHelper.getECChatManager());
        assertEquals(LAUNCH, lastUrl(app));

        tap(app, "medicalsick://logoutapp");
        assertTrue(app.isFinishing());
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void apiUrlsJoinTheBaseAndThePath() {
        assertEquals("http://api.medical.example/index.php/api/PreDiagnosis/getLastPreDiagnosis", ActivityHelper.getPreDiagnosisApiUrl());
    }
}
