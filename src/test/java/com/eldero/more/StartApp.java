/*
 * Resolves the launcher activity through the package manager instead of naming a class, so it
 * follows whatever the manifest declares. It runs that activity and gives the main looper five
 * seconds of time so any delayed navigation can fire. It then builds the activity the launcher
 * started. It walks the decor view and draws it into a bitmap. NATIVE graphics mode is what makes
 * that drawing produce real pixels in Robolectric.
 */
package com.eldero.more;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): runs the launcher activity of the manifest, follows it to the first
 * screen a user sees, prints that screen's visible texts and writes its picture to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setPackage limits matches to this app; get(0) takes the first launcher activity and
        // throws if the manifest declares none.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup() runs the activity through create, start, resume and visible, so its layout
        // exists before the looper is idled.
        Activity welcome = Robolectric.buildActivity(cls, launch).setup().get();
        // Robolectric's main looper is paused, so delayed posts such as a timed redirect run only
        // when this advances the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Only records the Intent: Robolectric never launches the started activity itself, hence
        // the manual build below.
        Intent first = shadowOf(welcome).getNextStartedActivity();
        assertNotNull("the launcher opened no screen", first);
        Activity screen = Robolectric.buildActivity(Class.forName(first.getComponent().getClassName()).asSubclass(Activity.class), first).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
        View root = screen.getWindow().getDecorView();
        // Uses the size the decor view got from layout; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        // The path is relative to the working directory; mkdirs creates target when it is absent.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A hidden or gone view ends the walk there, so texts inside an invisible parent are never
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A depth-first walk in child order, so texts print in layout order and empty labels are
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
