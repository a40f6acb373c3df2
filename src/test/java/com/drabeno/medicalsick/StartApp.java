/*
 * Manual launcher run as a JUnit test: it starts the local API server, optionally signs in a user,
 * opens CordovaApp, replays page links given on the command line and saves a PNG of whatever
 * screen ends up on top. Each link is tapped on the first activity. When a tap starts an activity,
 * that activity is built and becomes the one captured; otherwise the page's last URL is printed.
 */
package com.drabeno.medicalsick;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/** The start, with Robolectric as the host (see README): -Dsignin=UID, -Dlinks="link …". */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer.start();
        if (System.getProperty("signin") != null) {
            TestSupport.signIn(Integer.parseInt(System.getProperty("signin")));
        }
        ActivityController<CordovaApp> controller = Robolectric.buildActivity(CordovaApp.class).create();
        CordovaApp app = controller.get();
        System.out.println("page: " + TestSupport.lastUrl(app));
        controller.start().resume().visible();
        Activity top = app;
        // With no links property, trimming and splitting "" still yields one empty element, which
        // the isEmpty check skips.
        for (String link : System.getProperty("links", "").trim().split("\\s+")) {
            if (!link.isEmpty()) {
                TestSupport.tap(app, link);
                Intent next = shadowOf(app).getNextStartedActivity();
                System.out.println(link + " -> " + (next == null ? TestSupport.lastUrl(app) : next.getComponent().getClassName()));
                if (next != null) {
                    top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().visible().get();
                }
            }
        }
        // Requests run on real threads, so the sleep gives them time to finish, and the idle then
        // runs the callbacks they posted before the screen is drawn.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        View root = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // A showing dialog has its own window outside the activity's decor view, so it is
            // drawn on top, shifted down by an eighth of the screen height.
            canvas.translate(0, root.getHeight() / 8f);
            dialog.getWindow().getDecorView().draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
    }
}
