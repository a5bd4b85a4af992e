package obsara.game.blackjack

import android.content.Context
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun tapOnQuoteLoadsBestScoresAndOpensMenu() {
        RuntimeEnvironment.getApplication().getSharedPreferences("HighestScore", Context.MODE_PRIVATE).edit()
            .putInt("highest_counting_you", 25).putInt("highest_confrontation_ai", 31).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        activity.findViewById<ImageView>(R.id.img_quote).performClick()

        assertEquals(25, cl_Declare.highest_counting_you)
        assertEquals(31, cl_Declare.highest_confrontation_ai)
        assertEquals(0, cl_Declare.highest_gamble_you)
        assertEquals(activity_setting::class.java.name, waitForStarted(activity).component!!.className)
    }
}
