// Stand-in for the Wear UI support library's WearableActivity.
package android.support.wearable.activity;

import android.app.Activity;

public class WearableActivity extends Activity {
}
