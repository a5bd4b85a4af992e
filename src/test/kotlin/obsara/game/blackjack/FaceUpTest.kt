/*
 * Tests drive the Version_FaceUp screen, where you and three AIs, each starting with 10 coins,
 * play for a pot using twelve table cards. The cards are shown face up after New game and then
 * turned face down, and you take one by tapping its slot after Take. One test plays a whole game.
 * The others stage fields to check your card choice, the AI's decisions from the cards left on the
 * table, and how players tied on top share the pot.
 */
package obsara.game.blackjack

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FaceUpTest {
    lateinit var game: Version_FaceUp

    @Before
    fun open() {
        openScores()
        cl_Declare.highest_confrontation_you = 0
        cl_Declare.highest_confrontation_ai = 0
        game = Robolectric.buildActivity(Version_FaceUp::class.java).setup().get()
    }

    fun text(id: Int) = game.findViewById<TextView>(id).text.toString()
    /**
     * mx_img_playercard maps table slots 1..12 to their image view ids.
     */
    fun card(slot: Int) = game.findViewById<ImageView>(game.mx_img_playercard[slot])
    /**
     * Compares the resource id the ImageView's drawable was created from.
     */
    fun shows(view: View, drawable: Int) = shadowOf((view as ImageView).drawable).createdFromResId == drawable

    @Test
    fun playsAWholeGameTakingCardsFromTheTable() {
        assertEquals(listOf(10, 10, 10, 10), game.total_coin.drop(1))
        val newGame = game.findViewById<Button>(R.id.bt_newgame)
        newGame.performClick()
        repeat(12) { tick() }
        // After 12 ticks every slot shows its dealt card, and the 12 cards are all different.
        assertTrue((1..12).all { slot -> shows(card(slot), cl_Declare.cards[game.card_showed[slot]]) })
        assertEquals(12, game.card_showed.slice(1..12).toSet().size)
        repeat(50) { tick() }
        assertEquals(1, game.present_round)
        // After the cards have been shown, round 1 starts with every slot turned back to the card
        // back.
        assertTrue((1..12).all { shows(card(it), R.drawable.back_card) })

        var coins = game.total_coin.copyOf()
        var pot = 0
        repeat(2000) {
            if (shown(game, R.id.bt_In)) {
                game.findViewById<Button>(R.id.bt_In).performClick()
                game.findViewById<Button>(R.id.bt_Take).performClick()
                // Picks the first slot not yet taken. A taken card shows card_haha.
                val slot = (1..12).first { !game.card_clicked[it] }
                card(slot).performClick()
                assertTrue(shows(card(slot), R.drawable.card_haha))
            } else tick()
            if (newGame.visibility == View.VISIBLE) {
                val top = (1..4).filter { game.player_point[it] == game.player_point.maxOrNull() }
                assertEquals(0, game.total_gamble)
                // The pot is split evenly among the top scorers and the remainder is lost. For
                // example, a pot of 11 over two players loses 1, leaving 39 coins.
                assertEquals(40 - pot % top.size, coins.sum())
                val result = when {
                    top.size > 1 -> " are shared coin."
                    top[0] == 1 -> "You are winner !!! Take all coin now !!!"
                    else -> "The winner takes all coin is AI_" + (top[0] - 1)
                }
                assertTrue(text(R.id.txt_player_choose).endsWith(result))
                assertEquals(coins[1], cl_Declare.sharedPreferences.getInt("highest_confrontation_you", 0))
                assertEquals(coins.drop(2).maxOrNull(), cl_Declare.sharedPreferences.getInt("highest_confrontation_ai", 0))
                val refilled = coins.drop(1).any { it < 3 }
                // If any stack has fallen below 3, every stack gets 9 more, with a negative stack
                // counted as 0.
                assertEquals(if (refilled) coins.drop(1).map { maxOf(it, 0) + 9 } else coins.drop(1), game.total_coin.drop(1))
                assertTrue(adsShown().any { it.startsWith("interstitial") })
                return
            }
            // While the game runs, the stacks plus the pot always total 40.
            if (!game.stop_runnable) assertEquals(40, game.total_coin.sum() + game.total_gamble)
            coins = game.total_coin.copyOf()
            pot = maxOf(pot, game.total_gamble)
        }
        throw AssertionError("the game did not end")
    }

    @Test
    fun humanTakesOneUndealtCardAfterTakeEachRound() {
        game.present_round = 1
        // Card 20 has rank 20 / 4 + 1 = 6.
        game.card_showed[3] = 20 // a six
        game.card_showed[5] = 40
        card(3).performClick()
        // A tap counts only after your Take for the round (station 1).
        assertFalse(game.card_clicked[3])

        game.player_station[1][1] = 1
        card(3).performClick()
        assertTrue(game.card_clicked[3])
        assertEquals(6, game.player_point[1])
        assertTrue(shows(card(3), R.drawable.card_haha))
        // Only one card can be taken per round, so the tap on slot 5 is ignored.
        card(5).performClick()
        assertFalse(game.card_clicked[5])

        game.present_round = 2
        game.player_station[1][2] = 1
        // Slot 3 is already taken and is ignored. Slot 5 holds card 40, of rank 11, so your points
        // go from 6 to 17.
        card(3).performClick()
        assertEquals(6, game.player_point[1])
        card(5).performClick()
        assertEquals(17, game.player_point[1])
    }

    @Test
    fun aiTakesFollowsOrGoesOutByItsOdds() {
        game.present_round = 2
        for (slot in 1..12) game.card_showed[slot] = if (slot <= 9) 20 else 48 // nine sixes, three kings
        game.player_point[2] = 15
        game.maxpoint = 15
        // From 15, a six lands on 21 and a king busts: 9 of 12 cards is 75%, so the AI takes
        // (station 1).
        game.Ai_process(2)
        assertEquals(1, game.player_station[2][2]) // 75% stay at 21 or below
        game.card_showed[9] = 48
        // With eight sixes, 8 of 12 is 67%, so the AI follows (station 2) instead. Its cut-off
        // lies between these two odds.
        game.Ai_process(2)
        assertEquals(2, game.player_station[2][2]) // 67%
        game.card_showed[9] = 20
        for (p in listOf(1, 3, 4)) game.player_station[p][2] = -1
        game.Ai_process(2)
        assertEquals(2, game.player_station[2][2]) // nobody else is in

        game.maxpoint = 18
        game.player_point[3] = 10
        // Eights take player 3 from 10 to exactly maxpoint 18.
        game.card_showed.fill(28) // eights: 10 + 8 reaches the top
        game.Ai_process(3)
        assertEquals(1, game.player_station[3][2])
        game.present_round = 3
        game.Ai_process(3)
        assertEquals(-1, game.player_station[3][3])

        // AI_1 at 20 busts: AI_2's 10 now leads, so with only kings left it follows.
        game.player_point[2] = 20
        // Player 2 at 20 sets maxpoint to 20. Its bust to 25 wraps to 4, leaving player 3's 10 as
        // the top score.
        game.show_result_board()
        game.player_point[2] = 25
        game.show_result_board()
        game.card_showed.fill(48)
        game.Ai_process(3)
        assertEquals(2, game.player_station[3][3])
    }

    @Test
    fun playersAtTheTopScoreShareThePot() {
        game.player_point = intArrayOf(0, 18, 18, 25, 5)
        game.maxpoint = 20
        game.total_gamble = 11
        // Players 1 and 2 tie at 18 and split the pot of 11 as 5 each, with 1 lost. Player 3's 25
        // wraps to 4.
        game.call_endgame()
        assertEquals(listOf(15, 15, 10, 10), game.total_coin.drop(1))
        assertEquals(4, game.player_point[3])
        assertEquals(0, game.total_gamble)
        assertEquals("You, AI_1, are shared coin.", text(R.id.txt_player_choose))
        assertTrue(game.stop_runnable)
    }
}
