/*
 * Opens SplashScreenActivity with a paired phone and runs the looper past the one-second splash.
 * It then prints the visible view tree and the messages the phone got on /unity, and renders the
 * decor view into a PNG. print walks the tree depth-first with two spaces of indent per level.
 * Each line gives the view's class, its resource id, any drawable resource an ImageView was
 * created from, and its position and size.
 */
package org.torvenix.puzzle;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the watch app as the platform does (WearApplication, then the launcher), lets the splash
 * pass, prints what the screen shows and saves it as target/watch.png. Run it with
 * mvn -B test -Dtest=WatchStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchStart {

    @Test
    public void start() throws Exception {
        Phone.pair();
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View root = activity.getWindow().getDecorView();
        print(root, "");
        System.out.println("sent to the phone on /unity: " + Phone.received("/unity"));

        // NATIVE graphics mode lets the decor view draw real pixels; the bitmap takes the laid-out
        // root's size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must already exist, as FileOutputStream does not create directories.
        try (FileOutputStream out = new FileOutputStream("target/watch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/watch.png");
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        // Views without an id are left unnamed, as getResourceEntryName throws for an id that is
        // not a resource.
        if (view.getId() != View.NO_ID) {
            line += " " + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            int drawable = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            line += " showing " + view.getResources().getResourceEntryName(drawable);
        }
        System.out.println(line + " at " + view.getLeft() + "," + view.getTop() + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
