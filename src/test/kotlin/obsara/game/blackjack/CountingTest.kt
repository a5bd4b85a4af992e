/*
 * Tests drive the Version_Counting screen, where you (index 1) and three AIs (indices 2 to 4) play
 * three rounds for points without coins. One test plays two whole games with a fixed strategy and
 * checks the ranking totals, saved best scores and ads. The others set fields and call the AI
 * rule, the point count and the result board directly. The board gives 10, 5, 2 and 0 points by
 * rank, so each game adds 17 to total_point.
 */
package obsara.game.blackjack

import android.view.View
import android.widget.Button
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CountingTest {
    lateinit var game: Version_Counting

    @Before
    fun open() {
        openScores()
        cl_Declare.highest_counting_you = 0
        cl_Declare.highest_counting_ai = 0
        game = Robolectric.buildActivity(Version_Counting::class.java).setup().get()
    }

    fun text(id: Int) = game.findViewById<TextView>(id).text.toString()

    /** Plays a started game to its end, taking a card below 15 points and passing otherwise. */
    fun finish() {
        // Ticks the loop and answers whenever Take is shown: take below 15 points, pass otherwise.
        // A game that has not ended after 2000 passes fails the test.
        repeat(2000) {
            tick()
            if (shown(game, R.id.bt_Take)) {
                game.findViewById<Button>(if (game.player_point[1] < 15) R.id.bt_Take else R.id.bt_pass).performClick()
            }
            if (game.findViewById<Button>(R.id.bt_newgame).visibility == View.VISIBLE) return
        }
        throw AssertionError("the game did not end")
    }

    @Test
    fun playsWholeGamesAndSavesTheBestTotals() {
        assertFalse(shown(game, R.id.bt_Take))
        // Before a new game starts, Take stays hidden and your best score shows the value reset to
        // 0.
        assertEquals(" 0", text(R.id.txt_best_you))

        game.findViewById<Button>(R.id.bt_newgame).performClick()
        finish()
        val round = text(R.id.txtround)
        assertTrue(round, round == "You Win !!!!!!!!!" || round == "You Lose !!!!!!!!!")
        assertEquals(17, game.total_point.sum())
        // Every player must be marked as done in rounds 2 and 3.
        assertTrue((1..4).all { game.control_round[2][it] && game.control_round[3][it] })
        assertEquals(game.total_point[1], cl_Declare.sharedPreferences.getInt("highest_counting_you", 0))
        assertEquals(game.total_point.drop(2).maxOrNull(), cl_Declare.sharedPreferences.getInt("highest_counting_ai", 0))
        assertEquals(" " + game.total_point[1], text(R.id.txt_best_you))
        assertTrue(adsShown().any { it.startsWith("interstitial") })
        // The rewarded video must appear exactly when you win.
        assertEquals(round == "You Win !!!!!!!!!", adsShown().contains("rewarded video shown"))

        game.findViewById<Button>(R.id.bt_newgame).performClick()
        // A new game clears points, seen cards and maxpoint but keeps total_point, so two games
        // add up to 34.
        assertTrue(game.player_point.all { it == 0 } && game.check_card.none { it } && game.maxpoint == 0)
        finish()
        assertEquals(34, game.total_point.sum())
    }

    @Test
    fun aiTakesAtFiftyFivePercentAndStopsOnTopInTheLastRound() {
        game.count_round = 2
        game.player_point[2] = 13 // ranks 1..8 keep it at 21: 32 of 52 cards, 62%
        assertTrue(game.take_pass(2))
        game.player_point[2] = 14 // ranks 1..7: 28 of 52 cards, 54%
        assertFalse(game.take_pass(2))
        // Only unseen cards are counted. At 58% the AI takes again, so its cut-off lies between
        // 54% and 58%.
        for (card in 48..51) game.check_card[card] = true // four kings seen: 28 of 48 unseen, 58%
        assertTrue(game.take_pass(2))

        game.check_card.fill(false)
        game.count_round = 3
        game.player_point[2] = 13
        game.maxpoint = 13
        for (p in listOf(1, 3)) game.control_round[3][p] = true
        assertTrue(game.take_pass(2)) // player 4 still to play
        game.control_round[3][4] = true
        // In the last round, once every other player has played and the AI equals maxpoint,
        // check_top_endgame holds and the AI stops taking. At 13 against a maxpoint of 14 it is
        // behind and takes again.
        assertTrue(game.check_top_endgame(2))
        assertFalse(game.take_pass(2))
        game.maxpoint = 14
        assertTrue(game.take_pass(2))
    }

    @Test
    fun totalOverTwentyOneWrapsAndSkipsTheNextRound() {
        game.count_round = 2
        game.player_point[3] = 12
        // Card 48 has rank 48 / 4 + 1 = 13, so 12 + 13 gives 25. Going over 21 marks player 3 as
        // done in round 3.
        game.cal_Point_Player(3, 48) // a king: 13
        assertEquals(25, game.player_point[3])
        assertTrue(game.control_round[3][3])
        assertEquals("Your point is > 21.", text(R.id.txt_ask))
        // The board wraps the total by subtracting 21 (25 - 21 = 4). Since everyone else has 0,
        // maxpoint becomes 4.
        game.show_result_board()
        assertEquals(4, game.player_point[3])
        assertEquals(4, game.maxpoint)

        // An AI at 20 busts in round 3: your 18 is now the best total.
        game.count_round = 3
        game.player_point = intArrayOf(0, 18, 20, 10, 12)
        game.show_result_board()
        // Card 16 has rank 5, so the AI goes from 20 to 25, which wraps to 4. That leaves your 18
        // on top once every player has finished round 3.
        game.cal_Point_Player(2, 16) // a five: 25
        for (p in 1..4) game.control_round[3][p] = true
        game.show_result_board()
        assertEquals(18, game.maxpoint)
        assertEquals("You Win !!!!!!!!!", text(R.id.txtround))
    }

    @Test
    fun boardRanksHighestFirstKeepingTiesInPlayerOrder() {
        // order[1] receives the points from highest to lowest and order[2] the matching player
        // numbers. Equal points keep their player order: player 2 comes before player 4.
        cl_Calculation.resort_order_higest_lowest(intArrayOf(0, 5, 9, 7, 9), 4)
        assertEquals(listOf(9, 9, 7, 5), cl_Calculation.order[1].slice(1..4))
        assertEquals(listOf(2, 4, 3, 1), cl_Calculation.order[2].slice(1..4))

        game.player_point = intArrayOf(0, 5, 9, 7, 9)
        game.show_result_board()
        assertEquals(listOf("  9", "  9", "  7", "  5"), listOf(R.id.txt_1, R.id.txt_2, R.id.txt_3, R.id.txt_4).map { text(it) })
        // tam_diem gives 10, 5, 2 and 0 by rank. Player 2 is first with 9, player 4 second with 9,
        // player 3 third with 7 and player 1 last with 5.
        assertEquals(listOf(0, 10, 2, 5), game.tam_diem.drop(1))
    }
}
