/*
 * Runs a two-seat card game on one screen: player 1 is the human and player 2 the AI, driven by a
 * Handler tick every 200 ms. A new game calls clear and then run_game. On each tick the game
 * either deals the opening round or runs process_round. That method alternates a dice animation,
 * which picks who acts, with a card animation, which deals a card or shows a pass. Player 1 acts
 * through the In, Out, bet, Take and Pass buttons, which pause and resume the tick counter, while
 * the AI decides through Ai_process and its probability helpers. call_endgame or call_equalgame
 * settles the pot and sets stop_runnable, after which the loop saves best scores, shows ads and
 * tops up low coin totals.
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
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import obsara.game.blackjack.cl_Calculation.Companion.order
import obsara.game.blackjack.cl_Calculation.Companion.resort_order_higest_lowest
import obsara.game.blackjack.cl_Declare.Companion.cards
import obsara.game.blackjack.cl_Declare.Companion.choose_frame
import obsara.game.blackjack.cl_Declare.Companion.diceface
import obsara.game.blackjack.cl_Declare.Companion.editor
import obsara.game.blackjack.cl_Declare.Companion.highest_confrontation_ai
import obsara.game.blackjack.cl_Declare.Companion.highest_confrontation_you
import obsara.game.blackjack.cl_Declare.Companion.img_frame

/**
 * Game state lives in the fields below, indexed from 1 by player and by round, and index 0 is not
 * used for play. Timing is counted in ticks: count_second rises by one per tick while running is
 * true. Each turn slot dem_player spans time_delay ticks, so slot n ends at tick 15·n.
 */
class Version_Confrontation : AppCompatActivity(), RewardedVideoAdListener  {
    /**
     * Called once when a game ends. If any player holds fewer than 3 coins, each total is first
     * clamped at 0 and then raised by 9, e.g. totals 2 and 18 become 11 and 27. With every total
     * at 3 or more nothing changes. The rewarded ad is shown only if one has already loaded, and
     * the coin grant does not wait for it.
     */
    fun check_ok_coin() {
    var low_player = 0
        for (i in 1..number_player) {
            if ( total_coin[i] < 3) {
                low_player = i
                break
            }
        }
        if (low_player > 0){
            for (i in 1..number_player) {
                    if(total_coin[i] < 0) total_coin[i] = 0
                    total_coin[i] = total_coin[i] + 9
                }
            // low_player is the first player below 3 coins, and anything above 1 is an AI.
            if(low_player > 1){
            findViewById<TextView>(R.id.txtround).setText("Ai run advertisement to get coin.")
            } else findViewById<TextView>(R.id.txtround).setText("Run advertisement to get coin.")
            if (mRewardedVideoAd.isLoaded) {
                mRewardedVideoAd.show()
            }
            show_total_coin()
        }
    }

     /**
      * Seats in play. Loops over players run 1..number_player, so the per-player arrays are sized
      * beyond it.
      */
     var number_player = 2
     /**
      * Marks card indices 0..51 already dealt. get_card and both AI probability methods skip
      * marked cards, and clear unmarks them all.
      */
     var check_card = BooleanArray(53)
     /**
      * Turn slot within the current round, starting at 1. get_card advances it after each deal and
      * wraps it to 1 with a round change once it passes number_player. A pass leaves it unchanged.
      */
     var dem_player = 0
     var count_you= 1
     /**
      * 0 before a game, 1 for the opening deal, and 2..limited_round for betting rounds. Once it
      * exceeds limited_round, process_round settles the game.
      */
     var present_round = 0
     /**
      * Pot: every minus_player_coin call adds to it, and the settle methods pay it out and reset
      * it to 0.
      */
     var total_gamble = 0
     /**
      * Tick counter, compared against multiples of time_delay to schedule each animation and
      * action.
      */
     var count_second = 0
     /**
      * The tick counter advances only while this is true. choose_player_round clears it when
      * player 1 must choose, and Take or Pass sets it again.
      */
     var running = false
     /**
      * Set by call_endgame, so process_round neither animates nor settles a second time.
      */
     var endgame = false
     var limited_round = 3
     /**
      * Phase string. "Run dices" animates the dice and picks the next actor, "Run card" animates
      * and then deals or shows a pass, and "End" follows settlement.
      */
     var game_process = "Run dices"
     /**
      * Bet per round. 0 means not yet set, so the first actor of a round sets it and later actors
      * pay the same amount.
      */
     var money_gamble = IntArray(10)
     /**
      * Digits typed by player 1, parsed only when the bet button is pressed.
      */
     var human_bet = ""
     /**
      * Per round, the first player chosen to act. It stays 0 until someone is chosen.
      */
     var dealer = IntArray(5)
     /**
      * Running point total per player. show_result_board also rewrites totals above 21.
      */
     var player_point = IntArray(5)
     /**
      * [round][player] becomes true once that player has been chosen in the round. check_endround
      * advances the round when all are true.
      */
     var control_round = Array(10){BooleanArray(10)}
     /**
      * Ticks per turn slot; at 200 ms per tick, 15 ticks is 3 seconds.
      */
     var time_delay = 15
     var total_coin= IntArray(5)
     var order_round_point= Array(10){IntArray(10)}
     var order_total_coin= Array(10){IntArray(10)}

     /**
      * Per round, true once player 1 has chosen Take or Pass, so repeat presses in that round are
      * ignored.
      */
     var human_button = BooleanArray(4)
     /**
      * When true, the next tick runs the game-over branch of run_game instead of reposting.
      */
     var stop_runnable = false
     /**
      * [player][round] choice: 1 takes a card, 2 passes, -1 goes out.
      */
     var player_station = Array(10){IntArray(10)}
     /**
      * The player acting in the current slot, set by choose_player_round.
      */
     var present_player =0
     /**
      * Upper bet limit set by min_max_money and checked by the bet button.
      */
     var max_money = 0
     /**
      * Highest point total seen on the board. show_result_board raises it and clear resets it, and
      * the AI aims at or above it.
      */
     var maxpoint = 0
     var run_round_1 = false
     var run_round_2= false
     var run_round_3 = false

    lateinit var mAdView : AdView
    lateinit var img: ImageView
    lateinit var textview: TextView
    private lateinit var mInterstitialAd: InterstitialAd
    private lateinit var mRewardedVideoAd: RewardedVideoAd

    /**
     * Refreshes the best-score labels from the shared companion values each time the screen comes
     * back.
     */
    override fun onResume() {
        super.onResume()
        findViewById<TextView>(R.id.txt_best_you).text = " "+ highest_confrontation_you.toString()
        findViewById<TextView>(R.id.txt_best_ai).text = " "+ highest_confrontation_ai.toString()
    }

    /**
     * Requests a rewarded ad. check_ok_coin shows one only after it has loaded.
     */
    private fun loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("REWARDED_AD_UNIT_ID",
            AdRequest.Builder().build())
    }

    /**
     * Loads the next rewarded ad as soon as one closes, so a later check_ok_coin can find it
     * ready.
     */
    override fun onRewardedVideoAdClosed() {
        loadRewardedVideoAd()
    }

     /**
      * Layout ids indexed by board position 1..4. Index 0 repeats index 1 so these arrays can be
      * indexed from 1.
      */
     var mx_imgplayer = arrayOf(R.id.img_1,R.id.img_1,R.id.img_2,R.id.img_3,R.id.img_4)
     /**
      * Face image by player number: 1 for the human seat and 2 for the AI.
      */
     var imgplayer = arrayOf(R.drawable.haha_face,R.drawable.haha_face,R.drawable.ai)
     var mx_imgplayer_total = arrayOf(R.id.img_result_1,R.id.img_result_1,R.id.img_result_2,R.id.img_result_3,R.id.img_result_4)
     var mx_txtplayer = arrayOf(R.id.txt_1,R.id.txt_1,R.id.txt_2,R.id.txt_3,R.id.txt_4)
    var mx_txtplayer_result = arrayOf(R.id.txt_result_1,R.id.txt_result_1,R.id.txt_result_2,R.id.txt_result_3,R.id.txt_result_4)
    /**
     * Card slots indexed by 3·(player−1)+round. Player 1 uses 1..3 and player 2 uses 4..6 for
     * rounds 1..3.
     */
    var mx_img_playercard = arrayOf(R.id.player1_card_1,R.id.player1_card_1,R.id.player1_card_2,R.id.player1_card_3,R.id.player2_card_1,R.id.player2_card_2,R.id.player2_card_3)
    private lateinit var handler: Handler
    private lateinit var runnable: Runnable

     /**
      * Styles the labels once at start and hides the bet and choice panels until a player must
      * act.
      */
     fun inital_frame(){
        findViewById<TextView>(R.id.txtround).setTypeface(null, Typeface.BOLD)
        findViewById<TextView>(R.id.txtround).setTextColor(Color.BLUE)

        findViewById<TextView>(R.id.txt_best_you).setTypeface(null, Typeface.BOLD)
        findViewById<TextView>(R.id.txt_best_you).setTextColor(Color.BLUE)
        findViewById<TextView>(R.id.txt_best_ai).setTypeface(null, Typeface.BOLD)
        findViewById<TextView>(R.id.txt_best_ai).setTextColor(Color.BLUE)
        findViewById<TextView>(R.id.txt_totalcoin).setTypeface(null, Typeface.BOLD)
        findViewById<TextView>(R.id.txt_totalcoin).setTextColor(Color.BLUE)

        findViewById<TextView>(R.id.txt_ask).setTypeface(null, Typeface.BOLD)
        findViewById<TextView>(R.id.txt_ask).setTextColor(Color.BLACK)
        findViewById<TextView>(R.id.txt_player_choose).setTypeface(null, Typeface.BOLD)
        findViewById<TextView>(R.id.txt_player_choose).setTextColor(Color.BLACK)

        findViewById<TextView>(R.id.txt_1).setTypeface(null, Typeface.BOLD)
        findViewById<TextView>(R.id.txt_1).setTextColor(Color.BLUE)
        findViewById<TextView>(R.id.txt_2).setTypeface(null, Typeface.BOLD)
        findViewById<TextView>(R.id.txt_2).setTextColor(Color.BLUE)

        findViewById<TextView>(R.id.txt_result_1).setTypeface(null, Typeface.BOLD)
        findViewById<TextView>(R.id.txt_result_1).setTextColor(Color.BLUE)
        findViewById<TextView>(R.id.txt_result_1).text = total_coin[1].toString()
        findViewById<TextView>(R.id.txt_result_2).setTypeface(null, Typeface.BOLD)
        findViewById<TextView>(R.id.txt_result_2).setTextColor(Color.BLUE)
        findViewById<TextView>(R.id.txt_result_2).text = total_coin[1].toString()

        findViewById<TextView>(R.id.txt_money_gamble).setTypeface(null, Typeface.BOLD)
        findViewById<TextView>(R.id.txt_money_gamble).setTextColor(Color.BLUE)
        findViewById<TextView>(R.id.txt_money_max).setTypeface(null, Typeface.BOLD)
        findViewById<TextView>(R.id.txt_money_max).setTextColor(Color.BLUE)
        findViewById<TextView>(R.id.txt_money_min).setTypeface(null, Typeface.BOLD)
        findViewById<TextView>(R.id.txt_money_min).setTextColor(Color.BLUE)

        findViewById<LinearLayout>(R.id.layout_your_choose).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.layout_gamble_capital).visibility = View.INVISIBLE
    }

    /**
     * Sets up ads and every button listener and gives each player 10 coins. The game loop does not
     * start until the new-game button is pressed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_version_confrontation)
        findViewById<RelativeLayout>(R.id.gameframe).setBackgroundResource(img_frame[choose_frame])
        mAdView= findViewById(R.id.adView)

        MobileAds.initialize(this) {}
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        // The interstitial is loaded here and reloaded after each show in run_game.
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "INTERSTITIAL_AD_UNIT_ID"
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        MobileAds.initialize(this,
            "ADMOB_APP_ID")
        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)
        mRewardedVideoAd.rewardedVideoAdListener = this
        loadRewardedVideoAd()
        // Coins are set only here. clear leaves total_coin alone, so totals carry from one game to
        // the next.
        for( i in 1..number_player)total_coin[i]=10
        inital_frame()
        findViewById<Button>(R.id.bt_in).setOnClickListener {
             findViewById<LinearLayout>(R.id.layout_inout).visibility = View.INVISIBLE
             findViewById<LinearLayout>(R.id.layout_takepass).visibility = View.VISIBLE
            // Bet entry appears only when no bet is set for this round. Otherwise In follows that
            // bet, pays it and goes straight to Take or Pass.
            if (money_gamble[present_round] == 0){
                 findViewById<LinearLayout>(R.id.layout_gamble_capital).visibility = View.VISIBLE
                 findViewById<LinearLayout>(R.id.layout_your_choose).visibility = View.INVISIBLE
                min_max_money()
            } else minus_player_coin(1, money_gamble[present_round])
        }
        // Out always pays the AI seat, because call_endgame(1) treats player 1 as the one leaving.
        findViewById<Button>(R.id.bt_out).setOnClickListener {
             findViewById<LinearLayout>(R.id.layout_your_choose).visibility = View.INVISIBLE
             findViewById<LinearLayout>(R.id.layout_gamble_capital).visibility = View.INVISIBLE
             findViewById<TextView>(R.id.txt_ask).setText("")
            call_endgame(1)
        }
        // Resumes the ticks with count_second at the start of the current slot. A full card
        // animation then runs before the deal at tick time_delay·dem_player, e.g. slot 2 restarts
        // at 15 and deals at 30.
        findViewById<Button>(R.id.bt_Take).setOnClickListener {
            if(!human_button[present_round]) {
                running = true
                findViewById<TextView>(R.id.txt_player_choose).setText("I take")
                player_station[present_player][present_round] = 1
                game_process = "Run card"
                count_second = time_delay * (dem_player - 1)
                human_button[present_round] = true
               findViewById<LinearLayout>(R.id.layout_your_choose).visibility = View.INVISIBLE
               findViewById<LinearLayout>(R.id.layout_gamble_capital).visibility = View.INVISIBLE
            }
        }
        // Shows a card back in player 1's slot for this round without drawing. It then resumes in
        // the dice phase from tick 0 with dem_player unchanged, and the round moves on through
        // check_endround once every player is flagged.
        findViewById<Button>(R.id.bt_Pass).setOnClickListener {
            if(!human_button[present_round]) {
                running = true
                findViewById<TextView>(R.id.txt_player_choose).setText("I Pass")
                human_button[present_round] = true
                player_station[present_player][present_round] = 2
                cal_turn_player_card(
                    findViewById<ImageView>(mx_img_playercard[present_round]),
                    1,
                    52
                )
                count_second = 0
               findViewById<LinearLayout>(R.id.layout_your_choose).visibility = View.INVISIBLE
               findViewById<LinearLayout>(R.id.layout_gamble_capital).visibility = View.INVISIBLE
                game_process = "Run dices"
            }
        }
        // clear leaves present_round at 0, so it is set to 1 here before the loop starts with the
        // opening deal.
        findViewById<Button>(R.id.bt_newgame).setOnClickListener{
            findViewById<Button>(R.id.bt_newgame).visibility = View.INVISIBLE
            clear()
            findViewById<LinearLayout>(R.id.layout_your_choose).visibility = View.INVISIBLE
            present_round = 1
            run_game()
        }
        // Each digit button appends to the typed text. The value is checked only when the bet
        // button is pressed.
        findViewById<Button>(R.id.bt_number0).setOnClickListener {
            human_bet = human_bet + "0"
            findViewById<TextView>(R.id.txt_money_gamble).setText("Bet: "+human_bet)
        }
        findViewById<Button>(R.id.bt_number1).setOnClickListener {
            human_bet = human_bet + "1"
            findViewById<TextView>(R.id.txt_money_gamble).setText("Bet: "+human_bet)
        }
        findViewById<Button>(R.id.bt_number2).setOnClickListener {
            human_bet = human_bet + "2"
            findViewById<TextView>(R.id.txt_money_gamble).setText("Bet: "+human_bet)
        }
        findViewById<Button>(R.id.bt_number3).setOnClickListener {
            human_bet = human_bet + "3"
            findViewById<TextView>(R.id.txt_money_gamble).setText("Bet: "+human_bet)
        }
        findViewById<Button>(R.id.bt_number4).setOnClickListener {
            human_bet = human_bet + "4"
            findViewById<TextView>(R.id.txt_money_gamble).setText("Bet: "+human_bet)
        }
        findViewById<Button>(R.id.bt_number5).setOnClickListener {
            human_bet = human_bet + "5"
            findViewById<TextView>(R.id.txt_money_gamble).setText("Bet: "+human_bet)
        }
        findViewById<Button>(R.id.bt_number6).setOnClickListener {
            human_bet = human_bet + "6"
            findViewById<TextView>(R.id.txt_money_gamble).setText("Bet: "+human_bet)
        }
        findViewById<Button>(R.id.bt_number7).setOnClickListener {
            human_bet = human_bet + "7"
            findViewById<TextView>(R.id.txt_money_gamble).setText("Bet: "+human_bet)
        }
        findViewById<Button>(R.id.bt_number8).setOnClickListener {
            human_bet = human_bet + "8"
            findViewById<TextView>(R.id.txt_money_gamble).setText("Bet: "+human_bet)
        }
        findViewById<Button>(R.id.bt_number9).setOnClickListener {
            human_bet = human_bet + "9"
            findViewById<TextView>(R.id.txt_money_gamble).setText("Bet: "+human_bet)
        }
        findViewById<Button>(R.id.bt_clear).setOnClickListener {
            human_bet = ""
            findViewById<TextView>(R.id.txt_money_gamble).setText("Bet: "+human_bet)
        }
        findViewById<Button>(R.id.bt_gamble).setOnClickListener {
            // An empty or out-of-range entry counts as an invalid bet
            var i = human_bet.toIntOrNull() ?: 0
            // A valid bet becomes the round's bet, is paid into the pot at once and opens the
            // choice panel. With max_money 6, for example, typing 7 clears the entry and keeps the
            // bet panel open.
            if(i >= 1 && i <= max_money) {
                human_bet = ""
                findViewById<TextView>(R.id.txt_money_gamble).setText("Bet:")
                money_gamble[present_round] = i
                minus_player_coin(1,i)
               findViewById<LinearLayout>(R.id.layout_your_choose).visibility = View.VISIBLE
               findViewById<LinearLayout>(R.id.layout_gamble_capital).visibility = View.INVISIBLE
            } else {
                human_bet = ""
                findViewById<TextView>(R.id.txt_money_gamble).setText("Bet:")
            }
        }
    }
    /**
     * Starts a fresh Handler loop that reposts itself every 200 ms until stop_runnable is set.
     * Each tick advances the counter when running, runs the round logic and redraws both boards.
     * The game-over branch runs once and does not repost.
     */
    public fun run_game(){
        handler = Handler(Looper.getMainLooper())
        runnable = Runnable {
            if(!stop_runnable) {
                if(running) count_second++
                if(present_round == 1){
                    findViewById<TextView>(R.id.txtround).setText("Round 1: Everyone gambles the same coin and take the first card.")
                    running_card_board()
                    run_First_Round()
                } else if (present_round > 1) {
                    findViewById<TextView>(R.id.txtround).setText("Round "+present_round.toString()+ ": In this round, all of you can [In or Out] your gamble.")
                    process_round()
                }
                show_result_board()
                show_total_coin()
                handler.postDelayed(runnable, 200)
            } else {
                findViewById<Button>(R.id.bt_newgame).visibility = View.VISIBLE
                handler.removeCallbacks(runnable)
                count_second = 0
                show_total_coin()
                // Best scores are checked before check_ok_coin, so the 9-coin top-up never counts
                // toward a best. Every AI seat from 2 up is compared, and each new best is written
                // at once.
                for (i in 2..number_player){
                    if(total_coin[i] > highest_confrontation_ai){
                        highest_confrontation_ai= total_coin[i]
                      save_highest_score()
                    }
                }
                if(total_coin[1] > highest_confrontation_you){
                    highest_confrontation_you = total_coin[1]
                    save_highest_score()
                }
                // A shown interstitial is replaced by a fresh request, so the next game can show
                // one.
                if (mInterstitialAd.isLoaded) {
                    mInterstitialAd.show()
                    mInterstitialAd.loadAd(AdRequest.Builder().build())
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.")
                }
                check_ok_coin()
            }
        }
        handler.post(runnable)
    }

     /**
      * Deals one card per slot. When the counter reaches time_delay·dem_player (tick 15 for slot
      * 1, 30 for slot 2), get_card deals and advances dem_player. After the last seat, get_card
      * itself moves to round 2 with slot 1 and counter 0. Each deal also moves one coin into the
      * pot through minus_player_coin, called with the advanced dem_player.
      */
     fun run_First_Round(){
        if (count_second ==  time_delay * dem_player){
            get_card(dem_player)
            minus_player_coin(dem_player,1)
            if(dem_player > number_player){
                present_round = 2
                dem_player = 1
                game_process = "Run dices"
                count_second = 0
            }
        }
    }
     /**
      * The round advances only once every player's control_round flag is set. Turn order then
      * restarts at 1 and the tick counter at 0, as get_card does after a round of takes. A round
      * that holds a Pass moves on only here.
      */
     fun check_endround(){
        var hv = true
        for(i in 1..number_player){
            if(!control_round[present_round][i]){
                hv = false
                break
            }
        }
        if(hv) {
            dem_player = 1
            present_round = present_round + 1
            count_second = 0
        }
    }

     /**
      * Handles one tick of a betting round in two timed halves per slot. The dice phase ends one
      * tick before the slot boundary, where choose_player_round picks the actor and rewinds the
      * counter. The card phase then runs up to the boundary. For slot 1: the dice animate on ticks
      * 1..14, the pick happens at 14 and the counter rewinds to 1. The card then animates on ticks
      * 2..14, and the take or pass runs at 15.
      */
     fun process_round(){
        // state 0 marks a slot boundary, where no animation runs.
        var state = count_second % time_delay
        if (!running){
            findViewById<ImageView>(R.id.img_backcard).setImageResource(cards[52])
        } else if(running && game_process == "Run dices"){
            // The round can advance only while the dice phase is running, so a deal or pass
            // already under way finishes first.
            check_endround()
        }
        if(state != 0 && running && !endgame) {
            if (game_process == "Run card") {
                running_card_board()
            } else if (game_process == "Run dices") {
                running_diceface()
                if (count_second == (time_delay*dem_player)-1 && !endgame) {
                    choose_player_round()
                    count_second = (time_delay * (dem_player - 1))+1
                   if(player_station[present_player][present_round] == 1) game_process = "Run card"
                }
            }
        }
        // At the boundary the chosen action runs. A take lets get_card advance dem_player and
        // possibly the round. A pass keeps the same slot, so the next pick reuses its timing.
        if (count_second ==  time_delay*dem_player && running){
            if  (player_station[present_player][present_round] == 1) {
                get_card(present_player)
                game_process = "Run dices"
                count_second = (time_delay*(dem_player-1))
            }else if (player_station[present_player][present_round] == 2) {
                cal_turn_player_card(findViewById<ImageView>(mx_img_playercard[3*(present_player-1)+present_round]),present_player,52)
                game_process = "Run dices"
                count_second = (time_delay*(dem_player-1))
            }
        }
    // end round, unless a bust on the last draw has already ended the game
        if (present_round > limited_round && !endgame) {
            // Equal points split the pot. Otherwise call_endgame receives the seat with fewer
            // points, e.g. 17 against 19 passes 1 and the AI takes the pot.
            if (player_point[1] == player_point[2])call_equalgame()
            else if(player_point[1] > player_point[2]) call_endgame(2)
            else call_endgame(1)
        }
    }
     /**
      * The first player picked in a round becomes its dealer and is the one who sets the bet. The
      * pick is flagged in control_round, so choose_player cannot return the same seat again this
      * round. For player 1 the counter pauses and the In/Out panel opens, while an AI decides at
      * once through Ai_process.
      */
     fun choose_player_round(){
        if(dealer[present_round] ==0) {
            dealer[present_round] = choose_player()
            present_player = dealer[present_round]
        } else present_player =  choose_player()
        control_round[present_round][present_player] = true
        findViewById<ImageView>(R.id.img_ask).setImageResource(imgplayer[present_player])
        findViewById<ImageView>(R.id.img_player_choose).setImageResource(imgplayer[present_player])
        findViewById<ImageView>(R.id.img_diceface).setImageResource(diceface[present_player])
        findViewById<ImageView>(R.id.img_backcard).setBackgroundResource(R.drawable.back_card)
        findViewById<TextView>(R.id.txt_ask).setText("Do you want to gamble? ")
        game_process = "Run card"
        if (present_player ==1){
            findViewById<TextView>(R.id.txt_player_choose).setText("")
            findViewById<LinearLayout>(R.id.layout_your_choose).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_inout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_takepass).visibility = View.INVISIBLE
            running = false
        } else{
            Ai_process(present_player)
        }
    }
     /**
      * Draws a random unmarked index 0..51 by retrying, marks it and shows it in the slot for this
      * player and round. The retry loop ends only on an unmarked card, so at least one must
      * remain. After the last seat's deal it moves to the next round with slot 1, the dice phase
      * and counter 0.
      */
     fun get_card(player:Int){
        dem_player = dem_player + 1
        var loop = true
        while (loop){
            var h = (0..51).random()
            if (!check_card[h]){
                loop = false
                check_card[h] = true
                cal_turn_player_card(findViewById<ImageView>(mx_img_playercard[3*(player-1)+present_round]),player,h)
                if(dem_player > number_player){
                    present_round = present_round + 1
                    dem_player = 1
                    game_process = "Run dices"
                    count_second= 0
                }
            }
        }

    }

     /**
      * Turns the AI's decision into a station. It takes a card if Ai_take_pass agrees. Otherwise
      * it passes when its points are at least player 1's and goes out when behind, e.g. 14 against
      * 17 goes out, which ends the game with player 1 as winner. Staying in pays the bet: as
      * dealer the AI sets one from Ai_calculation_money, otherwise it pays the round's existing
      * bet.
      */
     fun Ai_process(player_process:Int){
        var ai = Ai_take_pass(player_process)
        if(ai){
            player_station[player_process][present_round] = 1
        } else if (!ai && player_point[player_process] >= player_point[1]) {
            player_station[player_process][present_round] = 2
        } else {
            player_station[player_process][present_round] = -1
        }

        if(player_station[player_process][present_round]== -1){
            call_endgame(player_process)
            findViewById<TextView>(R.id.txt_ask).setText("I Out")
            findViewById<ImageView>(R.id.img_ask).setImageResource(imgplayer[player_process])
            findViewById<ImageView>(R.id.img_player_choose).setImageResource(imgplayer[1])
            findViewById<TextView>(R.id.txt_player_choose).setText("You win !!!")
            game_process = "End"
            stop_runnable = true
        } else{
            if(player_process == dealer[present_round] ) {
                money_gamble[present_round] = Ai_calculation_money(player_process)
                minus_player_coin(player_process, money_gamble[present_round])
                findViewById<TextView>(R.id.txt_player_choose).setText("I gamble " +money_gamble[present_round].toString())
            }
            else {
                minus_player_coin(player_process, money_gamble[present_round])
                findViewById<TextView>(R.id.txt_player_choose).setText("I follow this round")
            }
        }
    }


     /**
      * When already at or above the best total on the board, the AI draws only if at least 60% of
      * unseen cards keep it at 21 or under. When behind, it draws if probability_getontop is at
      * least 40%.
      */
     fun Ai_take_pass(player: Int):Boolean{
        if (player_point[player] >= maxpoint) {
            if (probability_less21(player)>=60) return true
        } else{
            if (probability_getontop(player)>=40) return true
        }
        return false
    }
     /**
      * Returns, as a percentage, the share of unseen cards whose rank value (index/4)+1 keeps the
      * total at 21 or under. At 15 points with all 52 unseen, ranks 1..6 are safe: 24/52 ≈ 46%,
      * below the 60% threshold. With no unseen card, 0 divided by 0.0f gives NaN, and every
      * threshold comparison is false.
      */
     fun probability_less21(player: Int):Float{
        var safe_cards = 0
        var dem_all = 0.0f
        for(i in 0..51) if (!check_card[i]){
            dem_all = dem_all + 1
            var card = (i/4)+1
            if ((player_point[player]+card) <=21) safe_cards = safe_cards +1
        }
        return safe_cards/dem_all*100
    }

     /**
      * Returns the percentage of hits, where a hit lands the total between maxpoint and 21. Each
      * unseen card is one sample. A card that misses adds, for each remaining round after this
      * one, one sample per other unseen card, plus a hit for each that lands in range. In the last
      * round only the single draw counts: at 10 points with maxpoint 18 and all 52 unseen, ranks
      * 8..11 hit, 16/52 ≈ 31%. After the last round no samples are counted and the result is NaN.
      */
     fun probability_getontop(player: Int):Float{
        var tong_sl = 0
        var tong_tl = 0.0f
        if(present_round <= limited_round) {
            var gh = limited_round-present_round
            for (i in 0..51) {
                if (!check_card[i]) {
                    tong_sl = tong_sl + 1
                    var card = (i / 4) + 1
                    // Created fresh for each first card, so the look-ahead skips only that card.
                    var first_card =BooleanArray(54)
                    first_card[i] = true
                    if ( (player_point[player] + card) >= maxpoint && (player_point[player] + card) <= 21 ) tong_tl = tong_tl + 1
                    else{
                        // Look one more card ahead for each remaining round
                        var h = player_point[player]+card
                        var dk2_1 = 0.0f
                        for (t in 1..gh){
                           for (u in 0..51){
                                if(!check_card[u] && !first_card[u]){
                                    card = (u/4)+1
                                    tong_sl = tong_sl + 1
                                    if((h+card) <=21 && (h+card) >= maxpoint) dk2_1 = dk2_1 + 1
                                }
                            }
                        }
                    tong_tl = tong_tl + dk2_1
                    }
                }
            }
        }
        return tong_tl/tong_sl*100
    }
     /**
      * The AI's bet is half the smallest coin total by integer division, e.g. totals 7 and 12 give
      * 3. The starting value 1000000 only serves as a ceiling for the minimum search.
      */
     fun Ai_calculation_money(player: Int):Int{
        var live_money_player = 1000000
        for (i in 1..number_player) if(total_coin[i] <live_money_player) live_money_player = total_coin[i]
        return live_money_player/2
    }
     /**
      * The bet ceiling spreads the smallest coin total over the rounds still to play, this one
      * included. A smallest total of 12 in round 2 of 3 gives 12/2 = 6, and in the last round the
      * whole 12.
      */
     fun min_max_money(){
        var live_money = 1000000
        for (i in 1..number_player) if(total_coin[i] <live_money) live_money = total_coin[i]
        if(present_round == limited_round) max_money = live_money
        else max_money = live_money/(limited_round-present_round+1)
        findViewById<TextView>(R.id.txt_money_max).setText("Max: "+max_money.toString())
        findViewById<TextView>(R.id.txt_money_min).setText("Min: 1")
    }
     /**
      * Retries random seats until one is not yet flagged this round. It never returns while every
      * seat is flagged, so it depends on check_endround advancing the round first, which
      * process_round does in the same tick.
      */
     fun choose_player():Int{
        var player_running = 0
        while (true){
            player_running = (1..number_player).random()
            if(!control_round[present_round][player_running]) break
        }
        return player_running
    }
     /**
      * Animation only: shows a random dice face each tick and leaves game state unchanged.
      */
     fun running_diceface(){
        var face = (1..number_player).random()
        findViewById<ImageView>(R.id.img_diceface).setImageResource(diceface[face])
    }
     /**
      * Animation only: shows a random card face each tick and marks nothing as dealt.
      */
     fun running_card_board(){
        var ch_card = (0..51).random()
        findViewById<ImageView>(R.id.img_backcard).setImageResource(cards[ch_card])
    }

     /**
      * Moves coins from a player into the pot with no floor, so a total can drop below 0 until
      * check_ok_coin clamps it after the game.
      */
     fun minus_player_coin(player:Int,money: Int){
        total_coin[player] = total_coin[player] - money
        total_gamble = total_gamble + money
    }

     /**
      * An index of 0..51 shows that face, marks it dealt and scores it. 52 or above shows a card
      * back with no score, which is how a pass appears.
      */
     fun cal_turn_player_card(img_card_player: ImageView, player:Int, number: Int){
        if(number <= 51) {
            img_card_player.setImageResource(cards[number])
            check_card[number] = true
            cal_Point_Player(player, number)
        }else if(number >= 52) img_card_player.setImageResource(R.drawable.back_card)
        findViewById<ImageView>(R.id.img_backcard).setImageResource(R.drawable.back_card)
    }

     /**
      * Going above 21 flags the player for the next round, so choose_player skips them there. It
      * also ends the game with this player as the loser, e.g. 18 plus a 5 gives 23.
      */
     fun cal_Point_Player(player:Int,number: Int){
        // Four cards per rank: card index 0..51 maps to points 1..13
        var diem = (number/4)+1
        player_point[player] = player_point[player]+ diem
        if (player_point[player] >21){
            control_round[present_round+1][player] = true
            findViewById<ImageView>(R.id.img_ask).setImageResource(imgplayer[player])
            findViewById<TextView>(R.id.txt_ask).setText("Your point is > 21.")
            call_endgame(player)
        }
    }
     /**
      * Pays half the pot to each of players 1 and 2 by integer division (a pot of 8 gives 4 each),
      * then stops the loop the same way call_endgame does.
      */
     fun call_equalgame(){
        findViewById<ImageView>(R.id.img_player_choose).setBackgroundResource(imgplayer[2])
        findViewById<TextView>(R.id.txt_player_choose).setText("No one win this game. Take coin back.")
        total_coin[1] = total_coin[1] + total_gamble/2
        total_coin[2] = total_coin[2] + total_gamble/2
        total_gamble = 0
        findViewById<TextView>(R.id.txtround).setText("Game is ended")
        game_process = "End"
        stop_runnable = true
        show_result_board()
        show_total_coin()
    }
     /**
      * out_player is the seat that loses. Any value other than 1 pays the whole pot to player 1,
      * and 1 pays it to player 2. Setting stop_runnable makes the next tick run the game-over
      * branch of run_game.
      */
     fun call_endgame(out_player:Int){
        endgame = true
        if (out_player != 1) {
            findViewById<ImageView>(R.id.img_player_choose).setImageResource(imgplayer[1])
            findViewById<TextView>(R.id.txt_player_choose).setText("You are winner !!! Take all coin now !!!")
            total_coin[1] = total_coin[1] + total_gamble
            total_gamble = 0
        } else {
            findViewById<ImageView>(R.id.img_player_choose).setImageResource(imgplayer[2])
            findViewById<TextView>(R.id.txt_player_choose).setText("The winner takes all coin is AI")
            total_coin[2] = total_coin[2] + total_gamble
            total_gamble = 0
        }
        findViewById<TextView>(R.id.txtround).setText("Game is ended")
        game_process = "End"
        stop_runnable = true
        show_result_board()
        show_total_coin()
    }

     /**
      * Redrawn every tick, and it also changes game state. Totals above 21 are reduced by 21, and
      * maxpoint is raised to the highest total, which Ai_take_pass and probability_getontop read.
      * Going by how it is used here, resort_order_higest_lowest fills order[1] with the sorted
      * values and order[2] with the matching player numbers.
      */
     fun show_result_board(){
        findViewById<ImageView>(R.id.img_1).setImageBitmap(null)
        findViewById<ImageView>(R.id.img_2).setImageBitmap(null)
        for (i in 1..number_player){
            if (player_point[i] > 21) player_point[i] = player_point[i]-21
            if (player_point[i] > maxpoint) maxpoint = player_point[i]
        }
        resort_order_higest_lowest(player_point, number_player)
        for (i in 1..number_player ){
            order_round_point[1][i] = order[1][i]
            order_round_point[2][i] = order[2][i]
        }
        for (i in 1..number_player) {
            var j = order_round_point[2][i]
            img = this.findViewById(mx_imgplayer[i])
            img.setBackgroundResource(imgplayer[j])
            textview = this.findViewById(mx_txtplayer[i])
            textview.text = "  "+order_round_point[1][i].toString()
        }
}

     /**
      * Ranks the coin totals the same way show_result_board ranks points, and also shows the
      * current pot.
      */
     fun show_total_coin(){
        findViewById<ImageView>(R.id.img_result_1).setImageBitmap(null)
        findViewById<ImageView>(R.id.img_result_2).setImageBitmap(null)
        findViewById<LinearLayout>(R.id.total_result).visibility = View.VISIBLE
        resort_order_higest_lowest(total_coin, number_player)
        for (i in 1..number_player) {
            order_total_coin[1][i] = order[1][i]
            order_total_coin[2][i] = order[2][i]
        }
        for (i in 1..number_player) {
            var j = order_total_coin[2][i]
            img = this.findViewById(mx_imgplayer_total[i])
            img.setBackgroundResource(imgplayer[j])
            textview = this.findViewById(mx_txtplayer_result[i])
            textview.text = " "+order_total_coin[1][i].toString()
        }
        findViewById<TextView>(R.id.txt_totalcoin).setText("  "+total_gamble.toString())
    }

     /**
      * Writes both best scores, commits them synchronously and updates the labels. It is called
      * once per beaten score, so two new bests give two writes and two toasts.
      */
     fun save_highest_score(){
        editor.putInt("highest_confrontation_ai", highest_confrontation_ai)
        editor.putInt("highest_confrontation_you", highest_confrontation_you)
        editor.commit()
        findViewById<TextView>(R.id.txt_best_ai).setText(" "+ highest_confrontation_ai.toString())
        findViewById<TextView>(R.id.txt_best_you).setText(" "+ highest_confrontation_you.toString())
        Toast.makeText(this,"Game Highest Score is saved!",Toast.LENGTH_LONG).show()
    }

    /**
     * Resets per-game state before a new game and leaves coin totals alone. Per-round arrays are
     * reset for rounds 1..limited_round only.
     */
    fun clear(){
        maxpoint =0
        run_round_1= false
        run_round_2= false
        run_round_3 = false
        stop_runnable = false
        running = true
        present_round = 0
        count_second = 0
        stop_runnable = false
        endgame = false
        total_gamble =0
        game_process = "Run dices"
        human_bet = ""
        dem_player = 1
        for(i in check_card.indices) check_card[i] = false
        for (i in 1..number_player) player_point[i] = 0
        for (i in 1..limited_round){
            human_button[i] = false
            dealer[i] = 0
            for (j in 1..number_player) control_round[i][j] = false
            money_gamble[i] = 0
        }
        findViewById<ImageView>(R.id.player1_card_1).setImageBitmap(null)
        findViewById<ImageView>(R.id.player1_card_2).setImageBitmap(null)
        findViewById<ImageView>(R.id.player1_card_3).setImageBitmap(null)
        findViewById<ImageView>(R.id.player2_card_1).setImageBitmap(null)
        findViewById<ImageView>(R.id.player2_card_2).setImageBitmap(null)
        findViewById<ImageView>(R.id.player2_card_3).setImageBitmap(null)
        findViewById<TextView>(R.id.txt_1).setText(" ")
        findViewById<TextView>(R.id.txt_2).setText(" ")
        findViewById<TextView>(R.id.txt_ask).setText(" ")
        findViewById<TextView>(R.id.txt_player_choose).setText(" ")
        findViewById<ImageView>(R.id.img_player_choose).setImageBitmap(null)
        findViewById<ImageView>(R.id.img_ask).setImageBitmap(null)
        count_you= 1
    }
    /**
     * The game loop reposts itself, so it is removed with the screen.
     */
    override fun onDestroy() {
        // handler exists only once the first new game has started, hence the check.
        if (::handler.isInitialized) handler.removeCallbacks(runnable)
        super.onDestroy()
    }

    override fun onRewardedVideoAdLeftApplication() {}

    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {}

    override fun onRewardedVideoAdLoaded() {}

    override fun onRewardedVideoAdOpened() {}

    /**
     * Coins are already granted in check_ok_coin before the ad shows, so the reward adds nothing
     * here.
     */
    override fun onRewarded(reward: RewardItem) {}

    override fun onRewardedVideoStarted() {}

    override fun onRewardedVideoCompleted() {}

}
