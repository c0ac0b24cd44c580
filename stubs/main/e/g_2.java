package e;

import android.app.Activity;

/**
 * Stand-in for the support library's activity base class, which the files know as e.g_2: a plain
 * Activity.
 */
public class g_2 extends Activity {
}
