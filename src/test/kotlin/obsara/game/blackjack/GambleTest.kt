/*
 * Tests drive the Version_Gamble screen: four players, each starting with 6 coins, play three
 * rounds in which every move puts 1 coin into the pot and a bust puts in 2 more. After the last
 * round, the player leading on points takes the pot. One test plays a whole game and checks the
 * payout, the refill, the ads and the saved best scores. The others call the coin, board and
 * refill methods on staged fields.
 */
package obsara.game.blackjack

import android.view.View
import android.widget.Button
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GambleTest {
    lateinit var game: Version_Gamble

    @Before
    fun open() {
        openScores()
        cl_Declare.highest_gamble_you = 0
        cl_Declare.highest_gamble_ai = 0
        game = Robolectric.buildActivity(Version_Gamble::class.java).setup().get()
    }

    fun text(id: Int) = game.findViewById<TextView>(id).text.toString()

    @Test
    fun playsAWholeGameForThePot() {
        assertEquals(listOf(6, 6, 6, 6), game.total_coin.drop(1))
        val newGame = game.findViewById<Button>(R.id.bt_newgame)
        newGame.performClick()
        val gained = mutableSetOf<Int>()
        var coins = game.total_coin.copyOf()
        repeat(2000) {
            if (shown(game, R.id.bt_Take)) {
                game.findViewById<Button>(if (game.player_point[1] < 15) R.id.bt_Take else R.id.bt_pass).performClick()
            } else tick()
            if (newGame.visibility == View.VISIBLE) {
                val winner = game.order_round_point[2][1]
                // gained collects every player whose stack grew between passes. Only the final
                // winner may ever appear in it.
                assertEquals(setOf(winner), gained)
                assertEquals(0, game.total_gamble)
                val refilled = coins.drop(1).any { it < 3 }
                // If any stack has fallen below 3, every stack gets 9 more, with a negative stack
                // counted as 0.
                val expected = if (refilled) coins.drop(1).map { maxOf(it, 0) + 9 } else coins.drop(1)
                assertEquals(expected, game.total_coin.drop(1))
                assertEquals(refilled, adsShown().contains("rewarded video shown"))
                assertTrue(adsShown().any { it.startsWith("interstitial") })
                assertEquals(coins[1], cl_Declare.sharedPreferences.getInt("highest_gamble_you", 0))
                assertEquals(coins.drop(2).maxOrNull(), cl_Declare.sharedPreferences.getInt("highest_gamble_ai", 0))
                assertEquals(" " + coins[1], text(R.id.txt_best_you))
                return
            }
            // While the game runs, the stacks plus the pot always total 24.
            assertEquals(24, game.total_coin.sum() + game.total_gamble)
            (1..4).filterTo(gained) { game.total_coin[it] > coins[it] }
            coins = game.total_coin.copyOf()
        }
        throw AssertionError("the game did not end")
    }

    @Test
    fun everyMovePaysOneCoinAndABustTwoMore() {
        // One move takes player 2 from 6 to 5 coins and puts 1 coin in the pot.
        game.minus_player_coin(2)
        assertEquals(5, game.total_coin[2])
        assertEquals(1, game.total_gamble)

        game.count_round = 2
        game.player_point[3] = 20
        game.player_point[2] = 17
        game.show_result_board()
        // A five takes player 3 from 20 to 25. cal_Point_Player itself takes the 2 coins for the
        // bust (6 to 4, pot 1 to 3) and marks the player done in round 3.
        game.cal_Point_Player(3, 16) // a five: 25
        assertEquals(4, game.total_coin[3])
        assertEquals(3, game.total_gamble)
        assertTrue(game.control_round[3][3])
        game.show_result_board()
        // The bust wraps to 4, so maxpoint falls to player 2's 17.
        assertEquals(17, game.maxpoint) // the bust wrapped to 4
    }

    @Test
    fun theLeaderOnPointsTakesThePotAfterTheLastRound() {
        game.count_round = 3
        for (p in 1..4) game.control_round[3][p] = true
        game.player_point = intArrayOf(0, 12, 9, 19, 19)
        game.total_gamble = 11
        // Players 3 and 4 tie at 19, and the earlier player, 3, takes the pot of 11 (6 to 17).
        game.show_result_board()
        assertEquals(17, game.total_coin[3])
        assertEquals(0, game.total_gamble)
        assertEquals("The winner takes all coin is AI_2", text(R.id.txtround))

        // At 20 you lead and take the pot of 4 (6 to 10).
        game.player_point = intArrayOf(0, 20, 9, 19, 19)
        game.total_gamble = 4
        game.show_result_board()
        assertEquals(10, game.total_coin[1])
        assertEquals("You are winner !!! Take all coin now !!!", text(R.id.txtround))
    }

    @Test
    fun aPlayerBelowThreeCoinsRefillsEveryone() {
        game.total_coin = intArrayOf(0, 3, 7, 5, 4)
        // A stack of exactly 3 is not below 3, so nothing changes and no rewarded ad is shown.
        game.check_ok_coin()
        assertEquals(listOf(3, 7, 5, 4), game.total_coin.drop(1))
        assertTrue(adsShown().none { it.startsWith("rewarded") })

        game.total_coin = intArrayOf(0, 4, 7, -1, 2)
        // The stacks of -1 and 2 trigger the refill: 4 + 9, 7 + 9, 0 + 9 and 2 + 9.
        game.check_ok_coin()
        assertEquals(listOf(13, 16, 9, 11), game.total_coin.drop(1))
        assertEquals("Ai_2 run advertisement to get coin.", text(R.id.txt_player_choose))
        assertTrue(adsShown().contains("rewarded video shown"))
    }
}
