/*
 * Shows a promotional notice: a long toast, then a dialog that cannot be cancelled, whose body is
 * an image decoded from a bundled asset on a black background. One button opens a web page and the
 * other only closes the dialog.
 */
package ru.nornetro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

public class banner_2 {
    public static void lenovo(final Context context){
            Toast.makeText(context,"Файл скaчaн с MODSITE.EXAMPLE or File Downloaded from FILESITE.EXAMPLE.", Toast.LENGTH_LONG).show();
            RelativeLayout layout = new RelativeLayout(context);
            ImageView image = new ImageView(context);
            // Try-with-resources closes the asset stream; if opening or reading fails, the trace
            // is printed and the dialog still appears with an empty image.
            try (InputStream banner = context.getAssets().open("config.bin")) {
                // the banner image is shipped as the "config.bin" asset
                image.setImageDrawable(Drawable.createFromStream(banner, null));
            } catch (IOException e) {
                e.printStackTrace();
            }
        AlertDialog alert_answer;
        image.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.addView(image);
            layout.setBackgroundColor(Color.parseColor("#000000"));
            alert_answer = new AlertDialog.Builder(context).create();
            alert_answer.setView(layout);
            // Back presses and outside taps will not dismiss it, so one of the two buttons must be
            // used.
            alert_answer.setCancelable(false);
            alert_answer.setButton(AlertDialog.BUTTON_NEUTRAL, "Открыть наш сайт", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.MODSITE.EXAMPLE")));
                }
            });

            // The empty listener is enough, because an AlertDialog button click dismisses the
            // dialog by default.
            alert_answer.setButton(AlertDialog.BUTTON_NEGATIVE, "Закрыть", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            alert_answer.show();

    }
}
