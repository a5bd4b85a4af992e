// Stand-in for androidx.appcompat's AppCompatActivity, which no reachable registry serves.
// The screens call only android.app.Activity's own members, so a plain subclass is enough.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
