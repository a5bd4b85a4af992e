/*
 * Runs a four-seat card game on one screen: seat 1 is the human and seats 2 to 4 are played by
 * take_pass, with card values from 1 to 13 summed toward a limit of 21 and every action paying one
 * coin into a shared pot. The New game button calls clear and starts run_game, whose main-thread
 * Runnable ticks every 200 ms and drives round 1 through run_First_Round and rounds 2 and 3
 * through run_Next_Round until stop_runnable ends the loop. The rounds share state through the
 * activity fields: count_second paces each turn in ticks, control_round records who is done in
 * each round, check_card records dealt cards, and player_point and total_coin hold the scores.
 * Take and Pass are made clickable only when a human turn sets notAI to false, which also pauses
 * the tick count until the human answers. At the end of round 3, show_result_board pays the pot to
 * the top-ranked seat, and the stop branch shows ads, saves high scores and refills coins through
 * check_ok_coin.
 */
package obsara.game.blackjack

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener

/**
 * Listens for rewarded video events so that a new video can be loaded each time one is closed.
 */
class Version_Gamble : AppCompatActivity(), RewardedVideoAdListener {

    /**
     * runnable and handler are assigned only in run_game, so they stay uninitialized until the
     * first New game press.
     */
    private lateinit var runnable: Runnable
    private lateinit var handler: Handler
    lateinit var mAdView: AdView
    private lateinit var mInterstitialAd: InterstitialAd
    private lateinit var mRewardedVideoAd: RewardedVideoAd
    /**
     * True while an AI that chose Take waits out 20 ticks, during which the deck image shows
     * random faces; when the wait ends, the card is drawn for present_player.
     */
    var consider_time: Boolean = false

    /**
     * The flow sets one round flag at a time: the New game button sets run_round_1, the end of
     * round 1 swaps it for run_round_2, and the end of round 2 swaps that for run_round_3.
     */
    var run_round_1: Boolean = false
    var run_round_2: Boolean = false
    var run_round_3: Boolean = false


    /**
     * The pot: minus_player_coin moves one coin from a seat into it, and at the end of round 3
     * show_result_board pays all of it to the winner and zeroes it.
     */
    var total_gamble: Int = 0
    /**
     * Set when round 3 ends, so the next tick takes the stop branch instead of reposting itself.
     */
    var stop_runnable: Boolean = false
    var endgame: Boolean = false
    var control_ad : Int = 0

    /**
     * Counts 200 ms ticks since the last turn event, so 10 ticks are 2 seconds; it only advances
     * while notAI is true.
     */
    var count_second: Int = 0
    /**
     * Holds 1, 2 or 3 while a game runs and 0 after clear; it indexes the rows of control_round
     * and human_button.
     */
    var count_round = 0

    /**
     * Highest folded point on the board, recomputed by each show_result_board call.
     */
    var maxpoint: Int = 0

    /**
     * Indices 0 to 51 mark dealt cards; index 52 is the pass marker given to cal_turn_player_card,
     * which never marks it.
     */
    var check_card = BooleanArray(53)

    /**
     * False only while the human is asked to Take or Pass; that freezes count_second, so no other
     * turn starts until a button press sets it back.
     */
    var notAI: Boolean = true
    lateinit var textview: TextView
    lateinit var img: ImageView

    var count_you = 1
    /**
     * Counts turns started in the current round; when it reaches 4, run_Next_Round checks again
     * whether the round has ended.
     */
    var number_player: Int = 0
    /**
     * Seat whose turn was last started; after an AI Take, the delayed draw uses it to know whose
     * card to deal.
     */
    var present_player: Int = 0
    /**
     * The seat arrays are indexed by seat 1 to 4, with seat 1 being the human.
     */
    var player_point = IntArray(5)
    /**
     * control_round[r][p] becomes true once seat p has finished round r; a seat that passes 21 is
     * marked for round count_round + 1, so it is skipped there.
     */
    var control_round = Array(5) { BooleanArray(6) }
    var total_coin = IntArray(5)
    /**
     * Row 1 holds the ranked values and row 2 the matching seat numbers, copied slot by slot from
     * cl_Calculation.order; show_result_board treats slot 1 as the winner.
     */
    var order_round_point = Array(10) { IntArray(10) }
    var order_total_coin = Array(10) { IntArray(10) }
    /**
     * Records whether the human has already answered in the round given by count_round; a second
     * click in the same round only hides the buttons.
     */
    var human_button = BooleanArray(4)

    /**
     * Index 0 repeats index 1 so that these arrays can be indexed directly by seat or rank 1 to 4.
     */
    var mx_imgplayer = arrayOf(R.id.img_1, R.id.img_1, R.id.img_2, R.id.img_3, R.id.img_4)
    var mx_imgplayer_total = arrayOf(R.id.img_result_1, R.id.img_result_1, R.id.img_result_2, R.id.img_result_3, R.id.img_result_4)
    var mx_txtplayer = arrayOf(R.id.txt_1, R.id.txt_1, R.id.txt_2, R.id.txt_3, R.id.txt_4)
    var mx_txtplayer_result = arrayOf(R.id.txt_result_1, R.id.txt_result_1, R.id.txt_result_2, R.id.txt_result_3, R.id.txt_result_4)
    /**
     * draw_card_player picks the view at seat * 3 + round - 3. Seat 1 in round 2 gives 2, which is
     * player1_card_2, and seat 4 in round 3 gives 12, which is player4_card_3. The repeated first
     * entry keeps seat 1's cards at indices 1 to 3.
     */
    var mx_img_playercard = arrayOf(
        R.id.player1_card_1, R.id.player1_card_1, R.id.player1_card_2, R.id.player1_card_3,
        R.id.player2_card_1, R.id.player2_card_2, R.id.player2_card_3, R.id.player3_card_1,
        R.id.player3_card_2, R.id.player3_card_3, R.id.player4_card_1, R.id.player4_card_2, R.id.player4_card_3
    )
    var getpoint = arrayOf(0, 10, 5, 2, 0)

    var winner = "You"


    /**
     * Refreshes the best scores each time the screen returns, since save_highest_score may have
     * changed the values in cl_Declare.
     */
    override fun onResume() {
        super.onResume()
        findViewById<TextView>(R.id.txt_best_you).text = " " + cl_Declare.highest_gamble_you
        findViewById<TextView>(R.id.txt_best_ai).text = " " + cl_Declare.highest_gamble_ai
    }

    /**
     * Called at start and again each time the rewarded video is closed, so a fresh video is
     * loading for the next check_ok_coin.
     */
    private fun loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(
            "ca-app-pub-0000000000000000/0000000000",
            AdRequest.Builder().build()
        )
    }

    // The game loop reposts itself, so it is removed with the screen.
    override fun onDestroy() {
        // handler and runnable are set only in run_game, so this check avoids touching them when
        // no game was ever started.
        if (::handler.isInitialized) handler.removeCallbacks(runnable)
        super.onDestroy()
    }

    override fun onRewardedVideoAdClosed() {
        loadRewardedVideoAd()
    }

    /**
     * Builds the static parts of the screen, starts the ads and wires the buttons; no game runs
     * until New game is pressed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_version_gamble)

        val gameframe = findViewById<RelativeLayout>(R.id.gameframe)
        gameframe.setBackgroundResource(cl_Declare.img_frame[cl_Declare.choose_frame])

        mAdView = findViewById(R.id.adView)
        MobileAds.initialize(this, object : OnInitializationCompleteListener {
            override fun onInitializationComplete(initializationStatus: InitializationStatus) {
            }
        })
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "ca-app-pub-0000000000000000/1111111111"
        mInterstitialAd.loadAd(AdRequest.Builder().build())

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~2222222222")
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)
        mRewardedVideoAd.rewardedVideoAdListener = this
        loadRewardedVideoAd()

        // Every seat starts with 6 coins; clear does not reset coins, so they carry over from one
        // game to the next.
        for (i in 1..4) total_coin[i] = 6

        var txt = findViewById<TextView>(R.id.txtround)
        txt.setTypeface(null, Typeface.BOLD)
        txt.setTextColor(Color.BLUE)

        txt = findViewById<TextView>(R.id.txt_best_you)
        txt.setTypeface(null, Typeface.BOLD)
        txt.setTextColor(Color.BLUE)

        txt = findViewById<TextView>(R.id.txt_best_ai)
        txt.setTypeface(null, Typeface.BOLD)
        txt.setTextColor(Color.BLUE)


        txt = findViewById<TextView>(R.id.txt_totalcoin)
        txt.setTypeface(null, Typeface.BOLD)
        txt.setTextColor(Color.BLUE)

        txt = findViewById<TextView>(R.id.txt_ask)

        txt.setTypeface(null, Typeface.BOLD)
        txt.setTextColor(Color.BLACK)

        txt = findViewById<TextView>(R.id.txt_player_choose)
        txt.setTypeface(null, Typeface.BOLD)
        txt.setTextColor(Color.BLACK)

        txt = findViewById<TextView>(R.id.txt_1)
        txt.setTypeface(null, Typeface.BOLD)
        txt.setTextColor(Color.BLUE)

        txt = findViewById<TextView>(R.id.txt_2)
        txt.setTypeface(null, Typeface.BOLD)
        txt.setTextColor(Color.BLUE)

        txt = findViewById<TextView>(R.id.txt_3)
        txt.setTypeface(null, Typeface.BOLD)
        txt.setTextColor(Color.BLUE)

        txt = findViewById<TextView>(R.id.txt_4)
        txt.setTypeface(null, Typeface.BOLD)
        txt.setTextColor(Color.BLUE)


        // All four result labels show total_coin[1] because every seat holds the same 6 coins at
        // this point; show_total_coin later replaces them with the ranked values.
        txt = findViewById<TextView>(R.id.txt_result_1)
        txt.setTypeface(null, Typeface.BOLD)
        txt.setTextColor(Color.BLUE)
        txt.text = "" + total_coin[1]

        txt = findViewById<TextView>(R.id.txt_result_2)
        txt.setTypeface(null, Typeface.BOLD)
        txt.setTextColor(Color.BLUE)
        txt.text = "" + total_coin[1]


        txt = findViewById<TextView>(R.id.txt_result_3)
        txt.setTypeface(null, Typeface.BOLD)
        txt.setTextColor(Color.BLUE)
        txt.text = "" + total_coin[1]


        txt = findViewById<TextView>(R.id.txt_result_4)
        txt.setTypeface(null, Typeface.BOLD)
        txt.setTextColor(Color.BLUE)
        txt.text = "" + total_coin[1]

        findViewById<ImageView>(R.id.img_diceface).setBackgroundColor(Color.TRANSPARENT)


        // Take acts only on the first press in a round, as guarded by human_button. It deals a
        // fresh card into seat 1's slot for the current round, marks seat 1 done, charges one coin
        // and sets notAI back to true, so the tick count resumes.
        findViewById<Button>(R.id.bt_Take).setOnClickListener { view ->
            if (human_button[count_round] == false) {
                notAI = true

                findViewById<TextView>(R.id.txt_player_choose).text = "I take"

                var card = get_card()
                human_button[count_round] = true

                // Slot 2 is used in round 2 and slot 3 in round 3; round 1 is dealt by
                // run_First_Round, so no branch is needed for it.
                if (count_round == 2) {
                    cal_turn_player_card(
                        findViewById<ImageView>(R.id.player1_card_2),
                        1,
                        card
                    )
                    control_round[count_round][1] = true
                }
                if (count_round == 3) {
                    cal_turn_player_card(
                        findViewById<ImageView>(R.id.player1_card_3),
                        1,
                        card
                    )
                    control_round[count_round][1] = true
                }

                show_result_board()
                minus_player_coin(1)
                show_total_coin()

                // Restarting the count means the next seat is picked 20 ticks later.
                count_second = 0

                findViewById<Button>(R.id.bt_Take).isClickable = false
                findViewById<Button>(R.id.bt_pass).isClickable = false
                findViewById<Button>(R.id.bt_Take).visibility = View.INVISIBLE
                findViewById<Button>(R.id.bt_pass).visibility = View.INVISIBLE
            } else {

                findViewById<Button>(R.id.bt_Take).isClickable = false
                findViewById<Button>(R.id.bt_pass).isClickable = false
                findViewById<Button>(R.id.bt_Take).visibility = View.INVISIBLE
                findViewById<Button>(R.id.bt_pass).visibility = View.INVISIBLE
            }

        }
        // Pass follows the same flow as Take but gives card number 52, which shows the back of a
        // card and adds no points; seat 1 still pays one coin for passing.
        findViewById<Button>(R.id.bt_pass).setOnClickListener { view ->
            count_you++
            if (human_button[count_round] == false) {
                notAI = true

                findViewById<TextView>(R.id.txt_player_choose).text = "I Pass"

                human_button[count_round] = true

                if (count_round == 2) {
                    cal_turn_player_card(
                        findViewById<ImageView>(R.id.player1_card_2),
                        1,
                        52
                    )
                    control_round[count_round][1] = true
                }
                if (count_round == 3) {
                    cal_turn_player_card(
                        findViewById<ImageView>(R.id.player1_card_3),
                        1,
                        52
                    )
                    control_round[count_round][1] = true
                }

                minus_player_coin(1)
                show_result_board()

                count_second = 0

                findViewById<Button>(R.id.bt_Take).isClickable = false
                findViewById<Button>(R.id.bt_pass).isClickable = false
                findViewById<Button>(R.id.bt_Take).visibility = View.INVISIBLE
                findViewById<Button>(R.id.bt_pass).visibility = View.INVISIBLE
            } else {

                findViewById<Button>(R.id.bt_Take).isClickable = false
                findViewById<Button>(R.id.bt_pass).isClickable = false
                findViewById<Button>(R.id.bt_Take).visibility = View.INVISIBLE
                findViewById<Button>(R.id.bt_pass).visibility = View.INVISIBLE
            }

        }

        // The buttons start unclickable; run_Next_Round makes them clickable only when it is the
        // human's turn.
        findViewById<Button>(R.id.bt_Take).isClickable = false
        findViewById<Button>(R.id.bt_pass).isClickable = false

        findViewById<ImageView>(R.id.img_diceface).setBackgroundColor(Color.TRANSPARENT)

        // clear resets the round state; round 1 is then flagged and run_game begins ticking.
        findViewById<Button>(R.id.bt_newgame).setOnClickListener { view ->
            clear()
            findViewById<Button>(R.id.bt_newgame).visibility = View.INVISIBLE
            findViewById<Button>(R.id.bt_Take).visibility = View.INVISIBLE
            findViewById<Button>(R.id.bt_pass).visibility = View.INVISIBLE
            run_round_1 = true
            run_game()
        }
    }

    /**
     * Each call makes a new Handler on the main looper and a Runnable that either runs one game
     * tick and reposts itself 200 ms later, or, once stop_runnable is set, runs the end-of-game
     * steps and stops reposting. A tick only calls the step function for the round whose flag is
     * set, and each step function flips the flags when its round ends.
     */
    fun run_game() {
        handler = Handler(Looper.getMainLooper())
        runnable = Runnable {


            if (stop_runnable == true) {
                findViewById<Button>(R.id.bt_newgame).visibility = View.VISIBLE
                // The stop branch does not repost, and removing callbacks also drops any copy
                // still queued.
                handler.removeCallbacks(runnable)
                count_second = 0
                endgame = true
                findViewById<ImageView>(R.id.img_ask).setImageBitmap(null)
                findViewById<ImageView>(R.id.img_player_choose).setImageBitmap(null)
                findViewById<TextView>(R.id.txt_ask).text = " "
                findViewById<TextView>(R.id.txt_player_choose).text = " "
                show_total_coin()
                if (mInterstitialAd.isLoaded) {
                    mInterstitialAd.show()
                    mInterstitialAd.loadAd(AdRequest.Builder().build())
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.")
                }

                // Seats 2 to 4 are AI; the best AI coin count and the human's best are kept as
                // separate records.
                for (i in 2..4) {
                    if (total_coin[i] > cl_Declare.highest_gamble_ai) {
                        cl_Declare.highest_gamble_ai = total_coin[i]
                        save_highest_score()
                    }
                }


                if (total_coin[1] > cl_Declare.highest_gamble_you) {
                    cl_Declare.highest_gamble_you = total_coin[1]
                    save_highest_score()
                }


                // The refill runs after the records are saved, so the extra coins do not count
                // toward a high score in this game.
                check_ok_coin()

            } else {
                // Counting pauses while the human decides, so the 20-tick pacing resumes only
                // after Take or Pass.
                if (notAI == true) count_second++

                if (run_round_1) {

                    count_round = 1

                    findViewById<TextView>(R.id.txtround).text = "Round 1: Everyone takes the first card and gamble 1 coin."

                    // The deck image gets a random face on every tick; cal_turn_player_card turns
                    // it back to a card back when a card is dealt.
                    var face = (0..51).random()
                    findViewById<ImageView>(R.id.img_backcard).setImageResource(cl_Declare.cards[face]);

                    run_First_Round()
                    show_total_coin()

                }

                if (run_round_2) {
                    findViewById<TextView>(R.id.txtround).text = "Round 2: In this round, all of you can [Take or Pass] your turn."
                    count_round = 2
                    run_Next_Round()
                    show_total_coin()
                }

                if (run_round_3) {
                    findViewById<TextView>(R.id.txtround).text = "Round 3: In this round, all of you can [Take or Pass] your turn."
                    count_round = 3
                    run_Next_Round()
                    show_total_coin()
                }

                // Reposting only at the end of a tick keeps exactly one pending tick from this
                // Runnable.
                handler.postDelayed(runnable, 200)
            }

        }
        handler.post(runnable)
    }

    /**
     * Deals one card to each seat in turn at ticks 10, 20, 30 and 40, with each seat paying one
     * coin, so the round takes 8 seconds at 200 ms per tick. At tick 40 it refreshes the board,
     * zeroes the counter and hands over to round 2.
     */
    fun run_First_Round() {
        if (count_second == 10) {
            var card = get_card()
            cal_turn_player_card(findViewById<ImageView>(R.id.player1_card_1), 1, card)
            minus_player_coin(1)
        } else if (count_second == 20) {
            var card = get_card()
            cal_turn_player_card(findViewById<ImageView>(R.id.player2_card_1), 2, card)
            minus_player_coin(2)
        } else if (count_second == 30) {
            var card = get_card()
            cal_turn_player_card(findViewById<ImageView>(R.id.player3_card_1), 3, card)
            minus_player_coin(3)
        } else if (count_second == 40) {
            var card = get_card()
            cal_turn_player_card(findViewById<ImageView>(R.id.player4_card_1), 4, card)
            minus_player_coin(4)
            show_result_board()

            count_second = 0
            run_round_1 = false
            run_round_2 = true

        }
    }

    /**
     * Runs one tick of round 2 or 3. While waiting, it shows a random dice face. At tick 20,
     * choose_player picks a seat still open in this round, and the turn goes either to the human
     * prompt or to AI_step. An AI that chose Take sets consider_time, and its card is drawn 20
     * ticks later. The round ends when every seat is marked in control_round.
     */
    fun run_Next_Round() {

        var player = 0
        var check = false
        var card = 0
        var face = 0
        // This is read before this tick's moves. choose_player relies on it: it loops until it
        // finds an open seat and would never stop if every seat were done.
        val round_ended = check_end_round()
        if (round_ended != true) {



            if (notAI and !consider_time) {
                face = (0..3).random()
                findViewById<ImageView>(R.id.img_diceface).setBackgroundColor(Color.TRANSPARENT)
                findViewById<ImageView>(R.id.img_diceface).setImageResource(cl_Declare.diceface[face]);
                findViewById<ImageView>(R.id.img_diceface).setBackgroundColor(Color.TRANSPARENT)
            } else if (consider_time) {
                face = (0..51).random()
                findViewById<ImageView>(R.id.img_backcard).setImageResource(cl_Declare.cards[face]);
            }

            // The AI draw branch below restarts count_second, so this pick waits a full 20 ticks
            // after the draw.
            if ((count_second == 20) and notAI and !consider_time) {
                player = choose_player()
                // diceface is indexed from 0, so seat p shows face p - 1.
                findViewById<ImageView>(R.id.img_diceface).setImageResource(cl_Declare.diceface[player - 1]);
                findViewById<ImageView>(R.id.img_diceface).setBackgroundColor(Color.TRANSPARENT)
                check = true
            }

            // This ends a consider_time wait: the card goes to present_player, the seat that chose
            // Take, and draw_card_player marks that seat done for the round.
            if ((count_second == 20) and consider_time) {

                findViewById<TextView>(R.id.txt_player_choose).text = "I take"
                card = get_card()
                draw_card_player(present_player, card)
                consider_time = false
                count_second = 0
                show_result_board()
            }


            // The human is asked only while still at or below 21 and open in this round; clearing
            // notAI stops the tick count until a button press.
            if ((player == 1) and check and (player_point[player] <= 21) and !control_round[count_round][player]) {
                number_player++
                findViewById<ImageView>(R.id.img_player_choose).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.img_ask).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.img_player_choose).setImageBitmap(null)
                findViewById<ImageView>(R.id.img_ask).setImageBitmap(null)
                findViewById<ImageView>(R.id.img_player_choose).setBackgroundResource(R.drawable.haha_face)
                findViewById<ImageView>(R.id.img_ask).setBackgroundResource(R.drawable.haha_face)
                present_player = player
                findViewById<TextView>(R.id.txt_ask).text = "Do you Take or Pass ?"
                findViewById<TextView>(R.id.txt_player_choose).text = " "
                notAI = false
                findViewById<LinearLayout>(R.id.Your_choose).visibility = View.VISIBLE
                findViewById<Button>(R.id.bt_Take).isClickable = true
                findViewById<Button>(R.id.bt_pass).isClickable = true
                findViewById<Button>(R.id.bt_Take).visibility = View.VISIBLE
                findViewById<Button>(R.id.bt_pass).visibility = View.VISIBLE
                check = false
            }


            // An AI seat decides at once through AI_step; the board is refreshed now only on a
            // pass, since after a Take it updates at the delayed draw.
            if ((player != 1) and check and (player_point[player] <= 21) and !control_round[count_round][player]) {
                number_player++
                findViewById<TextView>(R.id.txt_ask).text = " "
                findViewById<TextView>(R.id.txt_player_choose).text = " "
                findViewById<ImageView>(R.id.img_player_choose).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.img_ask).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.img_player_choose).setImageBitmap(null)
                findViewById<ImageView>(R.id.img_ask).setImageBitmap(null)
                AI_step(player)
                if (!consider_time) show_result_board()
                present_player = player
                count_second = 0
            }

        }

        // After four turns the round state is checked again, otherwise the state from the start of this tick counts
        if (if (number_player == 4) check_end_round() else round_ended) {

            // Round 2 hands over to round 3, and round 3 sets stop_runnable so that the next tick
            // ends the game.
            if (count_round == 2) {
                run_round_2 = false
                run_round_3 = true
            }
            if (count_round == 3) {
                run_round_3 = false
                stop_runnable = true
            }

            number_player = 0
            count_second = 0
            show_result_board()
        }


    }

    /**
     * Returns true only when all four seats are marked in control_round for count_round; one open
     * seat makes it false.
     */
    fun check_end_round(): Boolean {
        var check = true
        for (i in 1..4) {
            if (control_round[count_round][i] == false) {
                check = false
                break
            }
        }
        return check
    }

    /**
     * Numbers 0 to 51 show that card, mark it dealt and add its points; 52 or more shows a card
     * back and adds nothing, which is how a pass is drawn. In both cases the deck image is reset
     * to a card back.
     */
    fun cal_turn_player_card(img_card_player: ImageView, player: Int, number: Int) {
        if (number <= 51) {
            img_card_player.setImageResource(cl_Declare.cards[number])
            check_card[number] = true
            cal_Point_Player(player, number)
        } else if (number >= 52) {
            img_card_player.setImageResource(R.drawable.back_card)
        }
        findViewById<ImageView>(R.id.img_backcard).setImageResource(R.drawable.back_card)
    }


    fun cal_Point_Player(player: Int, number: Int) {
        // A card is worth number / 4 + 1, so cards 0 to 3 are worth 1 and cards 48 to 51 are worth
        // 13; card 37 adds 10.
        player_point[player] += ((number / 4) + 1)
        // A seat above 21 pays two more coins and is marked done for the next round.
        // show_result_board later folds the point by subtracting 21: 18 plus card 20 (worth 6)
        // gives 24, which is shown as 3.
        if (player_point[player] > 21) {
            control_round[count_round + 1][player] = true
            findViewById<ImageView>(R.id.img_ask).setImageResource(cl_Declare.imgplayer[player])
            findViewById<TextView>(R.id.txt_ask).text = "Your point is > 21."
            findViewById<TextView>(R.id.txt_player_choose).text = " "

            minus_player_coin(player)
            minus_player_coin(player)
        }
    }

    /**
     * Shows the question with the seat's picture, then asks take_pass. Take charges the coin now
     * and starts the consider_time wait without marking the seat done. Pass marks the seat done,
     * draws the card back into its slot and charges the coin.
     */
    fun AI_step(player: Int) {
        findViewById<TextView>(R.id.txt_ask).text = "Do you Take or Pass ?"
        findViewById<ImageView>(R.id.img_player_choose).setImageBitmap(null)
        findViewById<ImageView>(R.id.img_ask).setImageBitmap(null)
        findViewById<ImageView>(R.id.img_player_choose).setBackgroundResource(cl_Declare.imgplayer[player])
        findViewById<ImageView>(R.id.img_ask).setBackgroundResource(cl_Declare.imgplayer[player])
        var choose = take_pass(player)

        if (choose) {
            findViewById<TextView>(R.id.txt_player_choose).text = "I take"
            consider_time = true
            minus_player_coin(player)
        } else if (choose == false) {
            findViewById<TextView>(R.id.txt_player_choose).text = "I pass"
            consider_time = false
            control_round[count_round][player] = true
            draw_card_player(player, 52)
            minus_player_coin(player)
        }

    }

    /**
     * Takes the round from the round flags to choose the slot, places the card, marks the seat
     * done for the round and restarts the tick count.
     */
    fun draw_card_player(player: Int, number: Int) {
        if (run_round_2) count_round = 2
        if (run_round_3) count_round = 3
        img = findViewById<ImageView>(mx_img_playercard[player * 3 + count_round - 3])
        cal_turn_player_card(img, player, number)
        control_round[count_round][player] = true
        count_second = 0
    }

    // The AI takes when at least 55% of the unused cards keep its point at 21 or below
    fun take_pass(player: Int): Boolean {
        var choose = false
        var count_all = 0.00
        var safe_cards = 0.00
        // With a point of 15 and 44 undealt cards, of which 22 are worth 6 or less, the chance is
        // 50 and the AI passes.
        for (i in 0..51) {
            if (check_card[i] == false) {
                count_all++
                if (player_point[player] + ((i / 4) + 1) <= 21) safe_cards++
            }
        }
        val chance = (safe_cards / count_all) * 100
        choose = chance >= 55

        // In round 3, an AI that already holds the top point once all other seats are done passes
        // instead of risking another card.
        if (count_round == 3) {
            if (choose and check_top_endgame(player)) choose = false
        }

        return choose
    }

    // True when every other player is done in round 3 and this player already holds the top point
    fun check_top_endgame(player: Int): Boolean {
        // This local endgame hides the field of the same name, so this check leaves the field
        // unchanged.
        var endgame = false
        for (i in 1..4) {
            // The loop ends with true only if no other seat is still open in round 3.
            if ((control_round[3][i] == false) and (i != player)) {
                endgame = false
                break
            } else endgame = true
        }

        // maxpoint is the highest point on the board at its last refresh, so a tie with it also
        // counts as the top point.
        if (endgame and (player_point[player] >= maxpoint)) endgame = true else endgame = false

        return endgame

    }

    /**
     * Folds points over 21, finds maxpoint, ranks the seats through cl_Calculation and fills the
     * round board. When round 3 has ended, it pays the pot to the seat in slot 1.
     */
    fun show_result_board() {
        findViewById<ImageView>(R.id.img_1).setImageBitmap(null)
        findViewById<ImageView>(R.id.img_2).setImageBitmap(null)
        findViewById<ImageView>(R.id.img_3).setImageBitmap(null)
        findViewById<ImageView>(R.id.img_4).setImageBitmap(null)

        maxpoint = 0
        for (i in 1..4) {
            // Folding writes the lowered value back, so the stored point stays folded for later
            // checks such as take_pass.
            if (player_point[i] > 21) {
                player_point[i] = player_point[i] - 21
            }
            if (player_point[i] > maxpoint) {
                maxpoint = player_point[i]
            }
        }


        cl_Calculation.resort_order_higest_lowest(player_point, 4)
        for (i in 1..4) {
            order_round_point[1][i] = cl_Calculation.order[1][i]
            order_round_point[2][i] = cl_Calculation.order[2][i]
        }
        for (i in 1..4) {
            var player_rank = order_round_point[2][i]
            img = findViewById<ImageView>(mx_imgplayer[i])
            img.setBackgroundResource(cl_Declare.imgplayer[player_rank])
            textview = findViewById<TextView>(mx_txtplayer[i])
            textview.text = "  " + order_round_point[1][i]
        }
        // Paying zeroes total_gamble, so a later call that reaches this branch again after round 3
        // adds nothing.
        if (check_end_round() and (count_round == 3)) {
            var winner = order_round_point[2][1]
            if (winner == 1) {
                findViewById<TextView>(R.id.txtround).text =
                    "You are winner !!! Take all coin now !!!"
                total_coin[1] += total_gamble
                total_gamble = 0
            } else {
                findViewById<TextView>(R.id.txtround).text =
                    "The winner takes all coin is AI_" + (winner - 1)
                total_coin[winner] += total_gamble
                total_gamble = 0
            }
            findViewById<ImageView>(R.id.img_player_choose).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.img_ask).visibility = View.INVISIBLE

        }

    }

    /**
     * Ranks total_coin the same way as the round board and shows the current pot size in
     * txt_totalcoin.
     */
    fun show_total_coin() {

        findViewById<ImageView>(R.id.img_result_1).setImageBitmap(null)
        findViewById<ImageView>(R.id.img_result_2).setImageBitmap(null)
        findViewById<ImageView>(R.id.img_result_3).setImageBitmap(null)
        findViewById<ImageView>(R.id.img_result_4).setImageBitmap(null)


        findViewById<LinearLayout>(R.id.total_result).visibility = View.VISIBLE
        cl_Calculation.resort_order_higest_lowest(total_coin, 4)

        for (i in 1..4) {
            order_total_coin[1][i] = cl_Calculation.order[1][i]
            order_total_coin[2][i] = cl_Calculation.order[2][i]
        }
        for (i in 1..4) {
            var player = order_total_coin[2][i]
            img = findViewById<ImageView>(mx_imgplayer_total[i])
            img.setBackgroundResource(cl_Declare.imgplayer[player])
            textview = findViewById<TextView>(mx_txtplayer_result[i])
            textview.text = " " + order_total_coin[1][i] + ""


        }
        findViewById<TextView>(R.id.txt_totalcoin).text = "  " + total_gamble


    }

    /**
     * Draws random seats until it finds one that is open in the current round; callers must make
     * sure such a seat exists, or the loop never ends.
     */
    fun choose_player(): Int {

        var check = false
        var player = 0
        do {
            player = (1..4).random()
            if (!control_round[count_round][player]) check = true
        } while (!check)
        return player
    }

    /**
     * Draws random indices until it hits an undealt card and marks that card dealt, so no card is
     * dealt twice in a game; it needs at least one undealt card to stop.
     */
    fun get_card(): Int {

        var card: Int = 0
        var check = false
        do {
            var temp = (0..51).random()
            if (check_card[temp] == false) {
                check_card[temp] = true
                card = temp
                check = true
            }
        } while (check == false)
        return card
    }

    /**
     * Finds the first seat with fewer than 3 coins. If there is one, negative balances are raised
     * to 0 and every seat gets 9 more. Coins of 2, 10, 8, 5 become 11, 19, 17, 14, and coins of
     * -1, 7, 7, 7 become 9, 16, 16, 16.
     */
    fun check_ok_coin() {
        var check = 0
        for (i in 1..4) {
            if (total_coin[i] < 3) {
                check = i
                break
            } else check = 0
        }

        if (check > 0) {
            for (i in 1..4) {
                if (total_coin[i] < 0) total_coin[i] = 0
                total_coin[i] = total_coin[i] + 9
            }
            // The message names the seat found first; seat 1 is the human, and AI seats are
            // numbered from 1 by subtracting one.
            if (check > 1) findViewById<TextView>(R.id.txt_player_choose).text =
                "Ai_" + (check - 1) + " run advertisement to get coin."
            else findViewById<TextView>(R.id.txt_player_choose).text =
                "Run advertisement to get coin."
            if (mRewardedVideoAd.isLoaded) {
                mRewardedVideoAd.show()
            }


            show_total_coin()
        }

    }

    /**
     * Moves one coin into the pot with no floor, so a balance can drop below zero until
     * check_ok_coin clamps it.
     */
    fun minus_player_coin(player: Int) {
        total_coin[player]--
        total_gamble++
    }

    /**
     * Resets the game state for a new game; total_coin and the high scores are kept.
     */
    fun clear() {

        run_round_1 = false
        run_round_2 = false
        run_round_3 = false
        notAI = true
        count_round = 0
        count_second = 0
        stop_runnable = false
        total_gamble = 0
        for (i in 0 until check_card.size) {
            check_card[i] = false
        }
        for (i in 0..3) {
            for (j in 0..4) {
                control_round[i][j] = false
            }
        }
        for (i in 1..4) player_point[i] = 0
        // human_button is indexed by count_round, which goes up to 3, so entries 1 to 3 cover
        // every round.
        for (i in 1..3) human_button[i] = false
        findViewById<ImageView>(R.id.player1_card_1).setImageBitmap(null)
        findViewById<ImageView>(R.id.player1_card_2).setImageBitmap(null)
        findViewById<ImageView>(R.id.player1_card_3).setImageBitmap(null)
        findViewById<ImageView>(R.id.player2_card_1).setImageBitmap(null)
        findViewById<ImageView>(R.id.player2_card_2).setImageBitmap(null)
        findViewById<ImageView>(R.id.player2_card_3).setImageBitmap(null)
        findViewById<ImageView>(R.id.player3_card_1).setImageBitmap(null)
        findViewById<ImageView>(R.id.player3_card_2).setImageBitmap(null)
        findViewById<ImageView>(R.id.player3_card_3).setImageBitmap(null)
        findViewById<ImageView>(R.id.player4_card_1).setImageBitmap(null)
        findViewById<ImageView>(R.id.player4_card_2).setImageBitmap(null)
        findViewById<ImageView>(R.id.player4_card_3).setImageBitmap(null)
        findViewById<TextView>(R.id.txt_1).text = " "
        findViewById<TextView>(R.id.txt_2).text = " "
        findViewById<TextView>(R.id.txt_3).text = " "
        findViewById<TextView>(R.id.txt_4).text = " "
        findViewById<TextView>(R.id.txt_ask).text = " "
        findViewById<TextView>(R.id.txt_player_choose).text = " "
        findViewById<ImageView>(R.id.img_player_choose).setImageBitmap(null)
        findViewById<ImageView>(R.id.img_ask).setImageBitmap(null)
        count_you = 1
        number_player = 0

    }

    /**
     * Writes both records through cl_Declare.editor, then updates the labels and shows a toast; it
     * is called once for each record that is beaten.
     */
    fun save_highest_score() {
        cl_Declare.editor.putInt("highest_gamble_ai", cl_Declare.highest_gamble_ai);
        cl_Declare.editor.putInt("highest_gamble_you", cl_Declare.highest_gamble_you);
        cl_Declare.editor.commit();
        findViewById<TextView>(R.id.txt_best_ai).text = " " + cl_Declare.highest_gamble_ai + ""

        findViewById<TextView>(R.id.txt_best_you).text = " " + cl_Declare.highest_gamble_you + ""

        Toast.makeText(this, "Game Highest Score is saved!", Toast.LENGTH_LONG).show()
    }

    /**
     * Coins are granted in check_ok_coin whether or not a reward arrives, so these callbacks do
     * nothing.
     */
    override fun onRewarded(reward: RewardItem) {
    }

    override fun onRewardedVideoAdLeftApplication() {
    }

    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
    }

    override fun onRewardedVideoAdLoaded() {
    }

    override fun onRewardedVideoAdOpened() {
    }

    override fun onRewardedVideoStarted() {
    }

    override fun onRewardedVideoCompleted() {
    }

}
