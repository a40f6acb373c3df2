/*
 * Static helpers shared by the Robolectric tests: they write a login row, reach CordovaApp's web
 * view through the content frame, fire link taps at its web view client, and poll the main looper
 * while background requests finish.
 */
package com.drabeno.medicalsick;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.synelix.core.DataHelper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Test helpers: what the pages do (sign-in, a tap on a link) and waiting for the API server's replies. */
public final class TestSupport {

    /** What the login page's sign-in does: stores the user in medicalsick.db. */
    public static void signIn(int uid) {
        DataHelper helper = new DataHelper(RuntimeEnvironment.getApplication());
        // The row fills all four loginuser columns in order: uid, the same patient name twice, and
        // "pwd".
        helper.getWritableDatabase().execSQL("INSERT INTO loginuser VALUES (?, ?, ?, ?)",
                new Object[] {uid, "patient" + uid, "patient" + uid, "pwd"});
        helper.Close();
    }

    public static WebView webView(CordovaApp app) {
        // Assumes the web view is the first child of the activity's content frame.
        return (WebView) ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** A tap on a link of the page, through the app's own web view client. */
    public static boolean tap(CordovaApp app, String url) {
        boolean handled = shadowOf(webView(app)).getWebViewClient().shouldOverrideUrlLoading(webView(app), url);
        // Idling runs anything the client posted, so callers see its effects at once.
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    public static String lastUrl(CordovaApp app) {
        return shadowOf(webView(app)).getLastLoadedUrl();
    }

    /** Runs the main looper until the condition holds; requests run on real threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about ten seconds, before the final assert fails the test.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
