/*
 * Walks the app's screens from its launcher activity. start builds each screen with Robolectric's
 * setup and hands it to show. It then advances simulated time on the main looper while polling
 * every screen built so far for an activity it started. The first such intent becomes the next
 * screen, and the walk stops when none appears or after ten screens. show prints each screen and
 * saves its image, using collect to gather the visible texts.
 */
package com.garnovex.egstar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part: starts the launcher activity under Robolectric as a phone would, runs the
 * main looper so that each screen hands over to the next, and prints (and saves as a PNG under
 * target/screens) each screen that shows. Run it with the command the README gives.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // Takes the first launcher match; if the manifest declares none, get(0) throws and the run
        // fails.
        String launcher = found.get(0).activityInfo.name;
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), launcher);
        List<ActivityController<? extends Activity>> screens = new ArrayList<>();
        // Ten steps cap the walk, so screens that keep starting one another cannot run forever.
        for (int step = 0; intent != null && step < 10; step++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through to resumed and visible before show reads its
            // views.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            screens.add(controller);
            Activity activity = controller.get();
            show(step, activity);
            intent = null;
            // Up to 50 idles of 100 ms give a screen five seconds of simulated time, enough for
            // timed hand-overs, to start the next one; with no start the walk ends.
            for (int wait = 0; wait < 50 && intent == null; wait++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                for (ActivityController<? extends Activity> shown : screens) {
                    // getNextStartedActivity takes the intent off that screen's queue; every
                    // earlier screen is polled too, and only the first intent found becomes the
                    // next screen.
                    Intent next = shadowOf(shown.get()).getNextStartedActivity();
                    if (next != null && intent == null) {
                        intent = next;
                    }
                }
            }
        }
    }

    private static void show(int step, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("[screen " + step + "] " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"" + texts);
        // A decor view never laid out has zero size and gets only its printed line, no PNG.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            // The step number leads the file name, so the images sort in the order the screens
            // appeared.
            try (FileOutputStream out = new FileOutputStream(new File(dir, step + "-" + activity.getClass().getSimpleName() + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not VISIBLE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextView subclasses, so their labels are listed too, in
        // depth-first order; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n    ").append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
