package obsara.game.blackjack

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** Opens the "HighestScore" preferences into cl_Declare, as MainActivity does at the start. */
fun openScores() {
    cl_Declare.sharedPreferences =
        RuntimeEnvironment.getApplication().getSharedPreferences("HighestScore", Context.MODE_PRIVATE)
    cl_Declare.editor = cl_Declare.sharedPreferences.edit()
}

/** Waits for the intent that a screen starts from its own thread, as the screens do. */
fun waitForStarted(activity: Activity): Intent {
    repeat(500) {
        shadowOf(activity).nextStartedActivity?.let { return it }
        Thread.sleep(10)
    }
    throw AssertionError("no activity was started")
}

/** Runs the game loop's next 200 ms tick. */
fun tick() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

/** True when the view and all its parents are visible. */
fun shown(activity: Activity, id: Int): Boolean {
    var view: View = activity.findViewById(id)
    while (view.visibility == View.VISIBLE) view = view.parent as? View ?: return true
    return false
}

fun adsShown(): List<String> = ShadowLog.getLogsForTag("Ads").map { it.msg }
