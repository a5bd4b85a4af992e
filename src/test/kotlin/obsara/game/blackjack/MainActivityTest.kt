/*
 * Tests check how the best scores reach the screens. Tapping the quote image on MainActivity loads
 * the six best scores from the "HighestScore" preferences into cl_Declare and then opens the menu.
 * The second test saves scores through a game screen, clears the fields, starts again and checks
 * that the scores are read back and shown.
 */
package obsara.game.blackjack

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun tapOnQuoteLoadsBestScoresAndOpensMenu() {
        // commit() writes synchronously, so the values are stored before MainActivity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("HighestScore", Context.MODE_PRIVATE).edit()
            .putInt("highest_counting_you", 25).putInt("highest_confrontation_ai", 31).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        activity.findViewById<ImageView>(R.id.img_quote).performClick()

        assertEquals(25, cl_Declare.highest_counting_you)
        assertEquals(31, cl_Declare.highest_confrontation_ai)
        // A key that was never saved reads as 0.
        assertEquals(0, cl_Declare.highest_gamble_you)
        // The menu is started from another thread, so waitForStarted polls for the intent.
        assertEquals(activity_setting::class.java.name, waitForStarted(activity).component!!.className)
    }

    @Test
    fun bestScoresSavedByAGameAreReadAtTheNextStartAndShown() {
        openScores()
        val gamble = Robolectric.buildActivity(Version_Gamble::class.java).setup().get()
        cl_Declare.highest_gamble_you = 27
        cl_Declare.highest_gamble_ai = 33
        // The scores are saved and then zeroed, so only the reload at the next start can bring
        // them back.
        gamble.save_highest_score()
        cl_Declare.highest_gamble_you = 0
        cl_Declare.highest_gamble_ai = 0

        val start = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        start.findViewById<ImageView>(R.id.img_quote).performClick()
        assertEquals(27, cl_Declare.highest_gamble_you)
        val game = Robolectric.buildActivity(Version_Gamble::class.java).setup().get()
        // The best scores are shown with a leading space.
        assertEquals(" 27", game.findViewById<TextView>(R.id.txt_best_you).text.toString())
        assertEquals(" 33", game.findViewById<TextView>(R.id.txt_best_ai).text.toString())
    }
}
