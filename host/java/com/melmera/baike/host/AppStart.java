/*
 * Runs the app's first start end to end under Robolectric and records each screen. start points
 * HttpUrlString at the BackendStandIn started here and resolves the manifest's LAUNCHER activity.
 * It then loops: build the activity, settle the main looper, show it, and follow the next intent
 * it started, until none is queued. When a screen starts nothing but holds the guide pager, the
 * loop pages through it and clicks the start button to get the next intent. printTexts and
 * screenshot are package-visible because LibraryExample reuses them.
 */
package com.melmera.baike.host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmera.backend.BackendStandIn;
import com.melmera.baike.R;
import com.melmera.baike.util.HttpUrlString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: Robolectric is the host. It starts the backend stand-in, lets Robolectric create
 * BaiKeApplication from the manifest, launches the manifest's LAUNCHER activity and follows what a person
 * would do on a first start (the welcome guide's start button), printing each screen's texts and writing a
 * screenshot of each under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendStandIn backend = BackendStandIn.start();
        // Both addresses are swapped before any activity is built. HttpUrlString reads these
        // statics each time it builds a URL, so every request made afterwards goes to the backend
        // started above.
        HttpUrlString.BASE_URL = backend.baseUrl();
        HttpUrlString.AD_URL = backend.adUrl();
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the first activity starts, so any check of this permission during startup
        // already finds it held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        // get(0) throws if no LAUNCHER activity resolves for this package. setClassName changes
        // launch itself, so next and launch are the same intent object.
        Intent next = launch.setClassName(app, launchers.get(0).activityInfo.name);
        Activity activity = null;
        while (next != null) {
            // setup() drives the activity through create, start, resume and visible, giving it a
            // laid-out window before show draws it. The intent it receives is the one the previous
            // screen started, extras included.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            settle();
            show(activity);
            // getNextStartedActivity takes the intent off the shadow's queue, so each started
            // screen is followed once. A null ends the loop unless the guide branch below supplies
            // an intent.
            next = shadowOf(activity).getNextStartedActivity();
            ViewPager guide = (ViewPager) activity.findViewById(R.id.view_pager);
            if (next == null && guide != null) {
                // First start: a person swipes to the guide's last page and taps its start button.
                guide.setCurrentItem(2, false);
                settle();
                show(activity);
                // The button is looked up inside the pager, so the page holding start00 must be
                // attached by the settle above; otherwise findViewById returns null and the click
                // throws.
                guide.findViewById(R.id.start00).performClick();
                next = shadowOf(activity).getNextStartedActivity();
            }
        }
        backend.stop();
    }

    /** Lets the stand-in's answers and the images reach the main thread. */
    private static void settle() throws InterruptedException {
        // Thirty rounds of idle plus a 100 ms sleep give background threads about 3 s of real time
        // to post their results; the final idle runs whatever arrived during the last sleep.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void show(Activity activity) throws Exception {
        // The file name comes from the class name, so an activity shown twice overwrites its first
        // screenshot, as the guide screen does before and after paging.
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + name + (activity.isFinishing() ? " (finished at once)" : ""));
        printTexts(activity.getWindow().getDecorView());
        File png = new File("target", "start-" + name + ".png");
        screenshot(activity, png);
        System.out.println("   screenshot: " + png.getAbsolutePath());
    }

    static void screenshot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws if the decor view has zero width or height, that is, if it was never
        // laid out. FileOutputStream also throws if the target directory does not exist.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The texts on screen, leaving out what is hidden or slid off. */
    static void printTexts(View view) {
        // getGlobalVisibleRect returns false when no part of the view is on screen, and the whole
        // subtree is then skipped. Otherwise children are visited depth-first in child order.
        if (!view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
