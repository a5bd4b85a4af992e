/*
 * Tests cover the screens around the games: the menu, the version and frame chooser, the links
 * screen and the picture screen. They also check that closing any game screen leaves nothing
 * scheduled on the main looper. Screens that start from their own thread are awaited with
 * waitForStarted, while links and the store page are read at once from the shadow activity.
 */
package obsara.game.blackjack

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    @Test
    fun menuOpensEachScreenAndTheStorePage() {
        val menu = Robolectric.buildActivity(activity_setting::class.java).setup().get()
        val screens = mapOf(
            R.id.bt_play to activity_choose::class.java, R.id.bt_obsara to obsara_2::class.java,
            R.id.bt_vietnam to VietNam::class.java
        )
        for ((button, screen) in screens) {
            menu.findViewById<ImageView>(button).performClick()
            // Each menu button first shows the toast and then starts its screen from a separate
            // thread.
            assertEquals("Waiting to Load", ShadowToast.getTextOfLatestToast())
            assertEquals(screen.name, waitForStarted(menu).component!!.className)
        }
        menu.findViewById<ImageView>(R.id.bt_update).performClick()
        val store = shadowOf(menu).nextStartedActivity
        // The update button opens the app's store listing as an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=obsara.game.blackjack"), store.data)
    }

    @Test
    fun chooserOpensTheFlaggedVersionsOnTheChosenFrame() {
        val controller = Robolectric.buildActivity(activity_choose::class.java).setup()
        val chooser = controller.get()
        val frames = chooser.findViewById<LinearLayout>(R.id.frame)
        // The frame row stays hidden until a version is chosen, and a frame tap before that starts
        // nothing.
        assertEquals(View.INVISIBLE, frames.visibility)

        chooser.findViewById<ImageView>(R.id.img_frame2).performClick()
        assertNull(shadowOf(chooser).nextStartedActivity)

        chooser.findViewById<ImageView>(R.id.img_version_gamble).performClick()
        assertEquals(View.VISIBLE, frames.visibility)
        chooser.findViewById<ImageView>(R.id.img_version_faceup).performClick()
        chooser.findViewById<ImageView>(R.id.img_frame4).performClick()
        // choose_frame is zero-based, so the fourth frame stores 3. Both chosen versions are
        // started, in either order.
        assertEquals(3, cl_Declare.choose_frame)
        val started = setOf(waitForStarted(chooser), waitForStarted(chooser)).map { it.component!!.className }
        assertEquals(setOf(Version_Gamble::class.java.name, Version_FaceUp::class.java.name), started.toSet())

        val game = Robolectric.buildActivity(Version_Gamble::class.java).setup().get()
        val background = game.findViewById<View>(R.id.gameframe).background
        // A game built afterwards uses img_frame[choose_frame] as its background.
        assertEquals(cl_Declare.img_frame[3], shadowOf(background).createdFromResId)

        // Pausing and resuming clears the choice: the frames hide again and a frame tap starts
        // nothing.
        controller.pause().resume()
        assertEquals(View.INVISIBLE, frames.visibility)
        chooser.findViewById<ImageView>(R.id.img_frame1).performClick()
        assertNull(shadowOf(chooser).nextStartedActivity)
    }

    @Test
    fun leavingAGameScreenEndsItsLoop() {
        openScores()
        for (version in listOf(Version_Counting::class.java, Version_Gamble::class.java, Version_Confrontation::class.java, Version_FaceUp::class.java)) {
            val screen = Robolectric.buildActivity(version).setup()
            screen.get().findViewById<Button>(R.id.bt_newgame).performClick()
            repeat(5) { tick() }
            screen.pause().stop().destroy()
            shadowOf(Looper.getMainLooper()).idle()
            // After destroy and an idle, a next scheduled task time of zero means no tick of the
            // game loop is left pending.
            assertEquals(version.name, Duration.ZERO, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime)
        }
    }

    @Test
    fun eachLinkOpensItsOwnPage() {
        val links = Robolectric.buildActivity(obsara_2::class.java).setup().get()
        val pages = mapOf(
            R.id.imgbt_facebook to "https://www.facebook.com/example-page/?modal=admin_todo_tour",
            R.id.imgbt_youtube to "https://www.youtube.com/channel/example-channel?view_as=subscriber",
            R.id.imgbt_loserplayer to "https://play.google.com/store/apps/details?id=com.example.game.loserplayer",
            R.id.imgbt_blackjack to "https://play.google.com/store/apps/details?id=com.example.game.blackjack",
            R.id.imgbt_tank to "https://play.google.com/store/apps/details?id=com.example.game.tank",
            R.id.imgbt_angryface to "https://play.google.com/store/apps/details?id=com.example.game.bomb",
            R.id.imgbt_rememberme to "https://play.google.com/store/apps/details?id=com.example.game.rememberme",
            R.id.imgbt_aircraftfighting to "https://play.google.com/store/apps/details?id=com.example.game.aircraft"
        )
        for ((button, page) in pages) {
            links.findViewById<ImageView>(button).performClick()
            val opened = shadowOf(links).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            // Every button must open exactly its own page as an ACTION_VIEW intent.
            assertEquals(page, opened.dataString)
        }
    }

    @Test
    fun pictureScreenShowsEveryPictureOnceThenStartsOver() {
        // vn_show lives in the companion object and would otherwise carry over from other tests.
        cl_Declare.vn_show.fill(false)
        val screen = Robolectric.buildActivity(VietNam::class.java).setup().get()
        val picture = screen.findViewById<ImageView>(R.id.img_show)
        val seen = mutableListOf(shadowOf(picture.drawable).createdFromResId)
        // Opening the screen already shows and marks one picture.
        assertEquals(1, cl_Declare.vn_show.count { it })

        // dem_vietnam taps, one less than the number of pictures, show the rest, each exactly
        // once.
        repeat(cl_Declare.dem_vietnam) {
            picture.performClick()
            seen += shadowOf(picture.drawable).createdFromResId
        }
        assertEquals(cl_Declare.pict_vietnam.toSet(), seen.toSet())
        assertTrue(cl_Declare.vn_show.all { it })

        // Once every picture is marked, the next tap clears the marks and shows one picture again.
        picture.performClick()
        assertEquals(1, cl_Declare.vn_show.count { it })
    }
}
