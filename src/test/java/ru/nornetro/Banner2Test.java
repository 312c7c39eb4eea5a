/*
 * Checks banner_2's dialog under a plain Application. Each call shows a toast and then an
 * AlertDialog whose first child view is an image from the config.bin asset. Its neutral button
 * opens an http page with ACTION_VIEW. The negative button of a second dialog closes that dialog.
 */
package ru.nornetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Banner2Test {
    @Test
    public void toastThenDialogWithTheImageASiteButtonAndACloseButton() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        banner_2.lenovo(a);
        assertNotNull(ShadowToast.getLatestToast());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        byte[] png = new byte[24];
        // The first 24 bytes of the asset are read; a PNG header holds the image width as a
        // big-endian int at offset 16, which ByteBuffer reads by default.
        a.getAssets().open("config.bin").read(png);
        ImageView image = (ImageView) ((ViewGroup) shadowOf(d).getView()).getChildAt(0);
        assertEquals(ByteBuffer.wrap(png).getInt(16), image.getDrawable().getIntrinsicWidth());
        Button site = d.getButton(AlertDialog.BUTTON_NEUTRAL);
        assertEquals("Открыть наш сайт", site.getText().toString());
        site.performClick();
        // AlertDialog buttons deliver their clicks through a Handler, so the looper is idled
        // before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http", browser.getData().getScheme());

        // A second call builds a new dialog, so the latest one is fetched again.
        banner_2.lenovo(a);
        d = (AlertDialog) ShadowDialog.getLatestDialog();
        Button close = d.getButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Закрыть", close.getText().toString());
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The close button dismisses the dialog rather than only hiding a button.
        assertFalse(d.isShowing());
    }
}
