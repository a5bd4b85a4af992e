/*
 * Tests drive the Version_Confrontation screen under Robolectric: you (index 1) play against one
 * AI (index 2), each starting with 10 coins, over three rounds with bets going into a shared pot.
 * One test plays a whole game through buttons and main-looper ticks. The others set the activity's
 * fields directly and call its methods to check single rules: bet limits, the AI's take, pass or
 * out choice, how a bet is paid, and how the pot is won or split. Each test builds a fresh
 * activity only after the preferences are opened and both best confrontation scores are reset to
 * 0.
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
class ConfrontationTest {
    lateinit var game: Version_Confrontation

    @Before
    fun open() {
        // Sets the lateinit preferences and editor in cl_Declare. The saved-score assertions read
        // through these.
        openScores()
        cl_Declare.highest_confrontation_you = 0
        cl_Declare.highest_confrontation_ai = 0
        // setup() takes the activity through create, start and resume, so its views and game loop
        // exist before any click.
        game = Robolectric.buildActivity(Version_Confrontation::class.java).setup().get()
    }

    fun text(id: Int) = game.findViewById<TextView>(id).text.toString()
    fun click(id: Int) = game.findViewById<Button>(id).performClick()

    /** Taps In, bets 1 if the keypad asks for a bet, then taps Take or Pass. */
    fun goInAndChoose(choice: Int) {
        click(R.id.bt_in)
        // The keypad appears only when nobody has bet yet this round. When a bet already stands,
        // In pays it straight away, as eachPlayerInPaysTheRoundBetOnce shows.
        if (shown(game, R.id.bt_gamble)) {
            click(R.id.bt_number1)
            click(R.id.bt_gamble)
        }
        assertTrue(shown(game, choice))
        click(choice)
    }

    @Test
    fun playsAWholeGameWithBets() {
        // Index 0 of total_coin is unused, so slice(1..2) holds your stack and the AI's.
        assertEquals(listOf(10, 10), game.total_coin.slice(1..2))
        val newGame = game.findViewById<Button>(R.id.bt_newgame)
        click(R.id.bt_newgame)
        var coins = game.total_coin.copyOf()
        var pot = 0
        // Each pass either plays your turn or advances the loop by one 200 ms tick. A game that is
        // still running after 2000 passes fails the test.
        repeat(2000) {
            if (shown(game, R.id.bt_in)) goInAndChoose(R.id.bt_Take) else tick()
            if (newGame.visibility == View.VISIBLE) {
                val result = text(R.id.txt_player_choose)
                val split = result == "No one win this game. Take coin back."
                assertTrue(result, split || result.startsWith("You") || result.startsWith("The winner takes all coin is AI"))
                assertEquals(0, game.total_gamble)
                // A split hands each player half the pot and loses the odd coin. For example, the
                // largest pot seen (pot) of 5 gives each player 2, so the two stacks add up to 19
                // rather than 20.
                assertEquals(20 - (if (split) pot % 2 else 0), coins[1] + coins[2])
                // The saved best scores must equal the final stacks.
                assertEquals(coins[1], cl_Declare.sharedPreferences.getInt("highest_confrontation_you", 0))
                assertEquals(coins[2], cl_Declare.sharedPreferences.getInt("highest_confrontation_ai", 0))
                // Ads are read back from the "Ads" log tag.
                assertTrue(adsShown().any { it.startsWith("interstitial") })
                return
            }
            // While the game runs, no coin is lost: the two stacks plus the pot always total 20.
            // The check is skipped once stop_runnable is set, because the pot may already have
            // been paid out by then.
            if (!game.stop_runnable) assertEquals(20, game.total_coin[1] + game.total_coin[2] + game.total_gamble)
            coins = game.total_coin.copyOf()
            // pot keeps the largest pot seen so far, so the tie check above has the pot that was
            // actually split.
            pot = maxOf(pot, game.total_gamble)
        }
        throw AssertionError("the game did not end")
    }

    @Test
    fun aRoundWithATakeAndAPassMovesOnToTheNextRound() {
        click(R.id.bt_newgame)
        // Round 2 as it stands once you have passed and the AI has taken its card.
        game.present_round = 2
        // control_round marks both players as having played round 2, player_station holds each
        // player's move (2 for you, 1 for the AI), and dem_player counts the players who have
        // acted.
        game.control_round[2][1] = true
        game.control_round[2][2] = true
        game.player_station[1][2] = 2
        game.player_station[2][2] = 1
        game.dem_player = 2
        game.count_second = game.time_delay
        repeat(200) {
            if (shown(game, R.id.bt_in)) goInAndChoose(R.id.bt_Pass) else tick()
            if (shown(game, R.id.bt_newgame)) {
                // A non-zero dealer[3] shows that play moved on to round 3 and gave it a dealer.
                assertTrue(game.dealer[3] != 0)
                assertEquals("The winner takes all coin is AI", text(R.id.txt_player_choose))
                return
            }
        }
        throw AssertionError("round 3 never reached its players")
    }

    @Test
    fun eachPlayerInPaysTheRoundBetOnce() {
        // The AI dealt round 2 and bet 3: In follows that bet.
        game.present_round = 2
        // Setting money_gamble[2] directly stands in for the AI's bet of 3. In therefore charges
        // you those 3 coins (10 to 7) and never opens the keypad.
        game.money_gamble[2] = 3
        click(R.id.bt_in)
        assertFalse(shown(game, R.id.bt_gamble))
        assertEquals(7, game.total_coin[1])
        // You deal round 3, bet 1 and pass, and the AI follows with a Pass.
        game.present_round = 3
        game.dealer[3] = 1
        game.present_player = 1
        // goInAndChoose bets 1, so your stack falls from 7 to 6.
        goInAndChoose(R.id.bt_Pass)
        game.player_point[1] = 10
        game.player_point[2] = 14 // 54%: it passes
        // At 54% the AI passes while following your bet of 1, so its stack falls from 10 to 9.
        game.Ai_process(2)
        assertEquals(2, game.player_station[2][3])
        game.present_player = 2
        game.dem_player = 2
        game.running = true
        game.count_second = game.time_delay * 2
        game.process_round()
        // The pot of 5 is your 3 from round 2 plus your 1 and the AI's 1 from round 3.
        // process_round must not charge either player a second time.
        assertEquals(listOf(6, 9), game.total_coin.slice(1..2))
        assertEquals(5, game.total_gamble)
    }

    @Test
    fun aBustOnTheLastDrawDecidesTheGameOnce() {
        // Round 3: the AI has played, and you take the last card at 21 against its 5.
        game.present_round = 3
        game.control_round[3][1] = true
        game.control_round[3][2] = true
        game.player_point[1] = 21
        game.player_point[2] = 5
        // With cards 0..47 marked as seen, only ranks of 13 remain, so taking a card at 21 reaches
        // 34 and must bust.
        for (card in 0..47) game.check_card[card] = true // only the kings are left
        game.present_player = 1
        game.player_station[1][3] = 1
        game.dem_player = 2
        game.running = true
        game.game_process = "Run card"
        game.count_second = game.time_delay * 2
        game.process_round()
        // Your bust on this draw must end the game in the AI's favour exactly once.
        assertEquals("The winner takes all coin is AI", text(R.id.txt_player_choose))
    }

    @Test
    fun keypadAcceptsOnlyBetsFromOneToMax() {
        game.present_round = 2
        click(R.id.bt_in)
        assertTrue(shown(game, R.id.bt_gamble))
        // With 10 coins each and two rounds left, the limit is 10 / 2 = 5.
        assertEquals(5, game.max_money)
        for (refused in listOf("", "0", "6")) {
            // Each refused entry is typed digit by digit through the bt_numberN button ids. The
            // empty entry types nothing. After each refusal the label goes back to "Bet:" and no
            // coin moves.
            refused.forEach { click(game.resources.getIdentifier("bt_number$it", "id", game.packageName)) }
            click(R.id.bt_gamble)
            assertEquals("Bet:", text(R.id.txt_money_gamble))
            assertEquals(0, game.money_gamble[2])
            assertEquals(10, game.total_coin[1])
        }
        click(R.id.bt_number1)
        click(R.id.bt_number2)
        // Digit buttons append to the entry, so 1 then 2 shows 12.
        assertEquals("Bet: 12", text(R.id.txt_money_gamble))
        click(R.id.bt_clear)
        click(R.id.bt_number5)
        click(R.id.bt_gamble)
        // A bet of 5 is accepted: it moves from your 10 coins into the pot, and the keypad gives
        // way to Take.
        assertEquals(5, game.money_gamble[2])
        assertEquals(5, game.total_coin[1])
        assertEquals(5, game.total_gamble)
        assertTrue(shown(game, R.id.bt_Take))
        assertFalse(shown(game, R.id.bt_gamble))
    }

    @Test
    fun maxBetSpreadsThePoorestStackOverTheRoundsLeft() {
        game.total_coin = intArrayOf(0, 9, 12, 0, 0)
        game.present_round = 2
        // The limit is the poorest stack divided by the rounds left. In round 2 the poorest stack
        // of 9 over 2 rounds gives 4. In round 3 it is 9 over 1 round, giving 9.
        game.min_max_money()
        assertEquals(4, game.max_money)
        assertEquals("Max: 4", text(R.id.txt_money_max))
        game.present_round = 3
        game.min_max_money()
        assertEquals(9, game.max_money)
    }

    @Test
    fun aiTakesByItsOddsFollowsWhenAheadAndGoesOutWhenBehind() {
        game.maxpoint = 13
        game.player_point[2] = 13 // leader: 32 of 52 cards keep it at 21, 62%
        // When leading, the AI takes at 62% and passes at 54%, so its cut-off lies between these
        // two odds.
        assertTrue(game.Ai_take_pass(2))
        game.player_point[2] = 14 // 54%
        assertFalse(game.Ai_take_pass(2))
        game.present_round = 3
        game.maxpoint = 11
        // When behind, the AI counts the cards that bring it to between maxpoint and 21.
        game.player_point[2] = 10 // behind: ranks 1..11 reach 11 to 21, 85%
        assertTrue(game.Ai_take_pass(2))
        game.maxpoint = 20
        game.player_point[2] = 14 // ranks 6 and 7 only, 15%
        assertFalse(game.Ai_take_pass(2))

        // The AI deals round 3. At 20 against your 12 it passes and bets the maximum of 5, so its
        // stack falls from 10 to 5.
        game.dealer[3] = 2
        game.player_point[1] = 12
        game.player_point[2] = 20
        game.Ai_process(2)
        assertEquals(2, game.player_station[2][3])
        assertEquals(5, game.money_gamble[3])
        assertEquals(5, game.total_coin[2])

        // From 5 no single rank can reach maxpoint 20, so the AI goes out (-1). You take the pot
        // of 6 (10 to 16) and the game stops.
        game.player_point[2] = 5
        game.total_gamble = 6
        game.Ai_process(2)
        assertEquals(-1, game.player_station[2][3])
        assertEquals(16, game.total_coin[1])
        assertEquals("You win !!!", text(R.id.txt_player_choose))
        assertTrue(game.stop_runnable)
    }

    @Test
    fun theWinnerTakesThePotAndATieSplitsIt() {
        game.total_gamble = 7
        // A pot of 7 is split as 3 to each player, and the odd coin is lost: 10 + 3 = 13 each.
        game.call_equalgame()
        assertEquals(listOf(13, 13), game.total_coin.slice(1..2))
        assertEquals(0, game.total_gamble)

        game.total_gamble = 4
        // call_endgame is given the losing player. Passing 1 hands the pot of 4 to the AI (13 to
        // 17), and passing 2 hands the pot of 2 to you (13 to 15).
        game.call_endgame(1)
        assertEquals(listOf(13, 17), game.total_coin.slice(1..2))
        assertEquals("The winner takes all coin is AI", text(R.id.txt_player_choose))
        game.total_gamble = 2
        game.call_endgame(2)
        assertEquals(15, game.total_coin[1])
        assertTrue(game.stop_runnable)
    }
}
