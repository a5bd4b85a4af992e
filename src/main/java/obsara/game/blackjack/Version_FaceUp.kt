/*
 * Runs a four-seat card game, seat 1 being the human and seats 2 to 4 computer players, with
 * banner, interstitial and rewarded ads around it. A Handler calls one Runnable every 200 ms; each
 * tick advances count_second while running is true and dispatches on present_round, where round 0
 * deals and shuffles twelve cards and later rounds pick seats at random until each has acted.
 * Listeners and the loop share the per-seat arrays, all read from index 1. clear must run before
 * run_game, and call_endgame's stop_runnable makes the next tick end the loop, pay out and record
 * best totals.
 */
package obsara.game.blackjack

import android.annotation.SuppressLint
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

import kotlinx.android.synthetic.main.activity_version_faceup.*

class Version_FaceUp : AppCompatActivity(), RewardedVideoAdListener {

    // Best totals live in cl_Declare, so they are shown again on every return to the screen;
    // save_highest_score writes the same two labels when a record is beaten.
    override fun onResume() {
        super.onResume()
        findViewById<TextView>(R.id.txt_best_you).setText(" ${cl_Declare.highest_confrontation_you}")
        findViewById<TextView>(R.id.txt_best_ai).setText(" ${cl_Declare.highest_confrontation_ai}")
    }

    lateinit var mAdView: AdView
    private lateinit var mInterstitialAd: InterstitialAd
    private lateinit  var mRewardedVideoAd: RewardedVideoAd

    private fun loadRewardedVideoAd() { /// Cap nhat quang cao mới nhất
        mRewardedVideoAd.loadAd(
            "YOUR_REWARDED_AD_UNIT_ID",
            AdRequest.Builder().build()
        )
    }

    // The game loop reposts itself, so it is removed with the screen.
    override fun onDestroy() {
        // handler is assigned only in run_game, which first runs when bt_newgame is pressed, so
        // the check avoids reading an unset lateinit when the screen closes before any game.
        if (::handler.isInitialized) handler.removeCallbacks(runnable)
        super.onDestroy()
    }

    // Starts the next load as soon as an ad is dismissed, so isLoaded can be true the next time
    // check_ok_coin runs.
    override fun onRewardedVideoAdClosed() { /// Dong quang cao
        loadRewardedVideoAd()
    }

    // Coins paid in by minus_player_coin; call_endgame splits this pot among the winners and sets
    // it back to 0.
    var total_gamble = 0 //total coin in this round
    // Counts computer draws made by get_card in the current round; clear and check_endround set it
    // to 1, and once it passes number_player the round advances.
    var dem_player = 0 /// dem so lan nguoi choi
    // Indexed by card number 0..51, marks cards already put on the table this game so run_showcard
    // never deals one twice.
    var check_card = BooleanArray(53)

    var count_you = 1
    // Rounds 1..limited_round follow the dealing round 0; once present_round passes this value,
    // process_round ends the game.
    var limited_round = 3 /// số vong lớn nhất

    var max_money = 0

    var money_gamble = IntArray(10)
    var human_bet = ""
    var dealer = IntArray(5)

    // Running card total per seat; show_result_board subtracts 21 from any total above 21 on every
    // refresh.
    var player_point = IntArray(5)
    // control_round[round][player] becomes true once that seat has finished or forfeited the
    // round; choose_player only picks seats still false, and check_endround advances when all are
    // true.
    var control_round = Array(10) { BooleanArray((10)) } /// vong luot
    var number_player = 4

    // Counted in ticks of 200 ms: a seat is chosen at 15 ticks (3 s) and its choice is applied at
    // time_delay + 7 = 22 ticks (4.4 s).
    var time_delay = 15
    lateinit var img: ImageView
    lateinit var textview: TextView
    var present_player = 0
    var present_round = 0
    // Coins per seat, set to 10 in onCreate and kept across games because clear never resets them;
    // a total can go negative until check_ok_coin lifts it.
    var total_coin = IntArray(5)
    // Both tables are filled from cl_Calculation.order after a sort: row 1 is displayed as the
    // value and row 2 is used as the seat number, for points here and for coins in
    // order_total_coin.
    var order_round_point = Array(10) { IntArray(10) }
    var order_total_coin = Array(10) { IntArray(10) }

    // Indexed by round; set once the human has picked a card in that round, so human_click accepts
    // one pick per round.
    var human_button = BooleanArray(4)

    // card_showed maps a table position 1..12 to the card number 0..51 shown there, while
    // card_clicked marks positions already taken by any seat.
    var card_showed = IntArray(20)/// hien thi thẻ
    var card_clicked = BooleanArray(20)
    var count_second = 0
    // While false the tick counter stops; choose_player_round clears it on the human's turn, and
    // the buttons or human_click set it again.
    var running = false
    var run_round_1 = false
    var run_round_2 = false
    var run_round_3 = false
    // Set by call_endgame; the next tick runs the end-of-game branch in run_game instead of
    // reposting.
    var stop_runnable = false

    var endgame = false

    // Index 0 repeats index 1 in this and the following view tables, so they can be read from
    // index 1 like the per-seat arrays.
    var mx_imgplayer = arrayOf(
        R.id.player_1,
        R.id.player_1,
        R.id.player_2,
        R.id.player_3,
        R.id.player_4
    )
    var imgplayer = arrayOf(
        R.drawable.haha_face,
        R.drawable.haha_face,
        R.drawable.ai_1,
        R.drawable.ai_2,
        R.drawable.ai_3
    )
    // Overlay drawn on a revealed card to show its owner: seat 1 gets card_haha and seats 2 to 4
    // their own marks.
    var card_player = arrayOf(
        R.drawable.card_ai_1,
        R.drawable.card_haha,
        R.drawable.card_ai_1,
        R.drawable.card_ai_2,
        R.drawable.card_ai_3
    )
    var mx_imgplayer_total = arrayOf(
        R.id.player_result_1,
        R.id.player_result_1,
        R.id.player_result_2,
        R.id.player_result_3,
        R.id.player_result_4
    )
    var mx_txtplayer = arrayOf(
        R.id.txt_1,
        R.id.txt_1,
        R.id.txt_2,
        R.id.txt_3,
        R.id.txt_4
    )
    var mx_txtplayer_result = arrayOf(
        R.id.txt_result_1,
        R.id.txt_result_1,
        R.id.txt_result_2,
        R.id.txt_result_3,
        R.id.txt_result_4
    )
    // Twelve table positions, number_player * 3, read from index 1.
    var mx_img_playercard = arrayOf(
        R.id.card_1,
        R.id.card_1,
        R.id.card_2,
        R.id.card_3,
        R.id.card_4,
        R.id.card_5,
        R.id.card_6,
        R.id.card_7,
        R.id.card_8,
        R.id.card_9,
        R.id.card_10,
        R.id.card_11,
        R.id.card_12

    )
    var maxpoint = 0
    // While this is "Run dices" and the counter runs, each round tick shows a random dice face;
    // choose_player_round clears it so the die stops on the chosen seat.
    var game_process = "Run dices"

    /// vi tri nguoi choi: 1 take card, 2 follow without card, -1 out, -2 over 21
    var player_station = Array(10) { IntArray(10) }

    // Created in run_game; the runnable reposts itself every 200 ms until stop_runnable is set.
    private lateinit var handler: Handler
    private lateinit var runnable: Runnable

    // Ads are set up first, then every seat gets 10 coins before inital_frame prints the coin
    // labels; the game loop does not start here but on the first bt_newgame press.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_version_faceup)


        findViewById<LinearLayout>(R.id.gameframe).setBackgroundResource(cl_Declare.img_frame[cl_Declare.choose_frame])

        mAdView = findViewById(R.id.adView)
        MobileAds.initialize(this, object : OnInitializationCompleteListener {
            override fun onInitializationComplete(initializationStatus: InitializationStatus) {}
        })
            val adRequest = AdRequest.Builder().build()
            mAdView.loadAd(adRequest)

        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID"

        mInterstitialAd.loadAd(AdRequest.Builder().build())

        MobileAds.initialize(this,"YOUR_ADMOB_APP_ID")
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)
        mRewardedVideoAd.rewardedVideoAdListener = this
        loadRewardedVideoAd()
        for (i in 1..number_player) total_coin[i] = 10
        inital_frame()
        // Going In costs the human 1 coin whatever the round and swaps the In/Out buttons for
        // Take/Pass; the counter stays paused until one of those is pressed.
        findViewById<Button>(R.id.bt_In).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<LinearLayout>(R.id.layout_inout).setVisibility(View.INVISIBLE)
                findViewById<LinearLayout>(R.id.layout_takepass).setVisibility(View.VISIBLE)
                minus_player_coin(1, 1)
                findViewById<TextView>(R.id.txt_ask).setText("Do you [Take/Pass] card ?")
            }
        })
        // Marks the human out of this round and pre-marks later rounds as done so choose_player
        // skips seat 1. count_second is left at time_delay, so with running set again the tick
        // reaches time_delay + 7 and process_round applies the -1 path for seat 1, unless
        // check_endround finds every seat done and moves to the next round first.
        findViewById<Button>(R.id.bt_Out).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<LinearLayout>(R.id.layout_your_choose).setVisibility(View.INVISIBLE)
                findViewById<TextView>(R.id.txt_player_choose).setText("I Out")  //// chon out
                player_station[present_player][present_round] = -1
                running = true

                for (i in present_round + 1..limited_round) {
                    control_round[i][1] = true
                }
            }
        })

        // running stays false here, so the counter holds this value until human_click resets it to
        // 0 after a card is picked.
        findViewById<Button>(R.id.bt_Take).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<TextView>(R.id.txt_player_choose).setText("I take")  //// chon take

                player_station[present_player][present_round] =
                    1     /// chon vi tri taken
                count_second = time_delay * (dem_player - 1)
                findViewById<LinearLayout>(R.id.layout_your_choose).setVisibility(View.INVISIBLE)
                findViewById<TextView>(R.id.txt_ask).setText("Click any picture to get card. ")
            }
        })

        // Pass leaves player_station as it is and restarts the counter from 0, so the next seat is
        // chosen after time_delay ticks and the human gets no card this round.
        findViewById<Button>(R.id.bt_Pass).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                running = true
                findViewById<TextView>(R.id.txt_player_choose).setText("I Pass")   //// chon don bai
                count_second = 0
                findViewById<LinearLayout>(R.id.layout_your_choose).setVisibility(View.INVISIBLE)
            }
        })

        // Each of the twelve table positions forwards its index to human_click, which ignores the
        // tap unless it is the human's turn to take a card.
        findViewById<ImageView>(R.id.card_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                human_click(1, findViewById(R.id.card_1))
            }
        })

        findViewById<ImageView>(R.id.card_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                human_click(2, findViewById(R.id.card_2))
            }
        })

        findViewById<ImageView>(R.id.card_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                human_click(3, findViewById(R.id.card_3))
            }
        })

        findViewById<ImageView>(R.id.card_4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                human_click(4, findViewById(R.id.card_4))
            }
        })

        findViewById<ImageView>(R.id.card_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                human_click(5, findViewById(R.id.card_5))
            }
        })

        findViewById<ImageView>(R.id.card_6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                human_click(6, findViewById(R.id.card_6))
            }
        })

        findViewById<ImageView>(R.id.card_7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                human_click(7, findViewById(R.id.card_7))
            }
        })

        findViewById<ImageView>(R.id.card_8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                human_click(8, findViewById(R.id.card_8))
            }
        })

        findViewById<ImageView>(R.id.card_9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                human_click(9, findViewById(R.id.card_9))
            }
        })

        findViewById<ImageView>(R.id.card_10).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                human_click(10, findViewById(R.id.card_10))
            }
        })

        findViewById<ImageView>(R.id.card_11).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                human_click(11, findViewById(R.id.card_11))
            }
        })

        findViewById<ImageView>(R.id.card_12).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                human_click(12, findViewById(R.id.card_12))
            }
        })

        // Resets the per-game state and starts a fresh loop; coin totals carry over from the
        // previous game.
        findViewById<Button>(R.id.bt_newgame).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<Button>(R.id.bt_newgame).setVisibility(View.INVISIBLE)
                clear()
                findViewById<LinearLayout>(R.id.layout_your_choose).setVisibility(View.INVISIBLE)
                run_game()
            }
        })
    }

    // Accepts a pick only from round 1 on, after the human chose Take this round, once per round,
    // and on a position nobody has taken. It reveals the card behind the face-down image, scores
    // it through cal_Point_Player and restarts the counter so the next seat comes after time_delay
    // ticks. dem_player is not advanced here, so only computer draws in get_card count toward that
    // way of ending a round.
    fun human_click(
        n: Int,
        card: ImageView
    ) {

            if (present_round >= 1) {
                if (player_station[1][present_round] == 1 && !human_button[present_round]) {
                    if (!card_clicked[n]) {
                        card_clicked[n] = true
                        card.setBackgroundResource(cl_Declare.cards[card_showed[n]])
                        card.setImageResource(card_player[1])
                        cal_Point_Player(1, card_showed[n])
                        human_button[present_round] = true

                        running = true
                        count_second = 0
                        game_process = "Run dices"
                    }
                }
            }

    }

    // Triggers when any seat holds fewer than 3 coins: negative totals are first raised to 0, then
    // every seat, not only the low ones, gets 9. For totals 5, 2, 10 and -1, n is 2 and the result
    // is 14, 11, 19 and 9. n keeps the first low seat, so the text names the computer unless seat
    // 1 is low. Coins are added whether or not the rewarded ad, shown only if already loaded,
    // plays.
    fun check_ok_coin() { //// cap nhat lai banks nếu coin <3 thì admod
        var n = 0

        for (i in 1..number_player) {
            if (total_coin[i] < 3) {
                n = i
                break
            }
        }

        if (n > 0) {
            for (i in 1..number_player) {
                if (total_coin[i] < 0) {
                    total_coin[i] = 0
                }
                total_coin[i] += 9
            }

            if (n > 1) {
                txtround.setText("Ai run advertisement to get coin.")
            } else {
                txtround.setText("Run advertisement to get coin.")
            }

            if (mRewardedVideoAd.isLoaded) {
                mRewardedVideoAd.show()
            }
            show_total_coin()
        }
    }

    // Styles the labels once and writes total_coin[1] into all four coin labels; at this point
    // every seat holds 10, so the values agree until show_total_coin runs.
    fun inital_frame() {

        txtround.setTypeface(null, Typeface.BOLD)
        txtround.setTextColor(Color.BLUE)
        txt_best_you.setTypeface(null, Typeface.BOLD)
        txt_best_you.setTextColor(Color.BLUE)
        txt_best_ai.setTypeface(null, Typeface.BOLD)
        txt_best_ai.setTextColor(Color.BLUE)
        txt_totalcoin.setTypeface(null, Typeface.BOLD)
        txt_totalcoin.setTextColor(Color.BLUE)

        txt_ask.setTypeface(null, Typeface.BOLD)
        txt_ask.setTextColor(Color.BLACK)
        txt_player_choose.setTypeface(null, Typeface.BOLD)
        txt_player_choose.setTextColor(Color.BLACK)

        txt_1.setTypeface(null, Typeface.BOLD)
        txt_1.setTextColor(Color.BLUE)
        txt_2.setTypeface(null, Typeface.BOLD)
        txt_2.setTextColor(Color.BLUE)
        txt_3.setTypeface(null, Typeface.BOLD)
        txt_3.setTextColor(Color.BLUE)
        txt_4.setTypeface(null, Typeface.BOLD)
        txt_4.setTextColor(Color.BLUE)

        txt_result_1.setTypeface(null, Typeface.BOLD)
        txt_result_1.setTextColor(Color.BLUE)
        txt_result_1.setText(total_coin[1].toString())
        txt_result_2.setTypeface(null, Typeface.BOLD)
        txt_result_2.setTextColor(Color.BLUE)
        txt_result_2.setText(total_coin[1].toString())
        txt_result_3.setTypeface(null, Typeface.BOLD)
        txt_result_3.setTextColor(Color.BLUE)
        txt_result_3.setText(total_coin[1].toString())
        txt_result_4.setTypeface(null, Typeface.BOLD)
        txt_result_4.setTextColor(Color.BLUE)
        txt_result_4.setText(total_coin[1].toString())
        findViewById<LinearLayout>(R.id.layout_your_choose).visibility = View.INVISIBLE
    }

    @SuppressLint("SetTextI18n")
    fun run_game() {
        // Each call makes a new Handler and posts the runnable at once; a tick counts time only
        // while running, dispatches on present_round, then redraws both boards and reposts itself
        // after 200 ms.
        handler = Handler(Looper.getMainLooper())
        runnable = Runnable {
            if (!stop_runnable) {
                if (running) {
                    ++count_second
                }
                if (present_round == 0) {
                    run_showcard()
                } else if (present_round == 1) {
                    txtround.setText("Round 1: Everyone gambles the same coin and take the first card.")
                    process_round()
                } else if (present_round > 1) {
                    txtround.setText("Round " + present_round + ": In this round, all of you can [In or Out] your gamble.")
                    process_round()
                }

                show_result_board()
                show_total_coin()

                handler.postDelayed(runnable, 200)
            } else {
                // This branch does not repost, so it runs once per game: it shows the new-game
                // button, records any total above the stored best, shows an interstitial if ready
                // and finally tops up low balances.
                findViewById<Button>(R.id.bt_newgame).setVisibility(View.VISIBLE)
                handler.removeCallbacks(runnable)
                count_second = 0
                show_total_coin()

                // The computer record is the best total among seats 2 to 4; save_highest_score
                // runs each time the record is raised, so it can run more than once here.
                for (i in 2..number_player) {
                    if (total_coin[i] > cl_Declare.highest_confrontation_ai) {
                        cl_Declare.highest_confrontation_ai = total_coin[i]
                        save_highest_score()
                    }
                }
                if (total_coin[1] > cl_Declare.highest_confrontation_you) {
                    cl_Declare.highest_confrontation_you = total_coin[1]
                    save_highest_score()
                }
                if (mInterstitialAd.isLoaded) {  //// thêm quang cao xuất hiện
                    mInterstitialAd.show();      //// quang cao di ra
                    // Loads the next interstitial right after showing one so a later game end can
                    // use it.
                    mInterstitialAd.loadAd(AdRequest.Builder().build())
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }

                check_ok_coin()
            }
        }
        handler.post(runnable)
    }

    // Round 0 is timed by count_second. Ticks 1 to 12 each deal one unused random card face up to
    // position count_second; ticks 13 to 50 show a review countdown of count_second - 12; ticks 51
    // to 60 swap every position with another random one; after 60 the cards turn face down and
    // round 1 begins. At 200 ms a tick, review lasts about 7.6 s and shuffling about 2 s.
    fun run_showcard() {
        if (count_second <= number_player * 3) {
            txtround.setText("There are all cards in this game")
            // Redraws until an unused card comes up; only 12 of the 52 cards are ever dealt here.
            var n = (0..51).random()
            while (check_card[n]) {
                n = (0..51).random()
            }
            check_card[n] = true
            findViewById<ImageView>(mx_img_playercard[count_second]).setImageResource(cl_Declare.cards[n])
            card_showed[count_second] = n
        } else if (count_second > number_player * 3 && count_second <= 50) {
            txtround.setText("Review all cards to make good plan. Time: " + (count_second - number_player * 3))
        } else if (count_second > 50 && count_second <= 60) {
            txtround.setText("Changing location of cards.")
            // j always differs from i, so each step moves two cards; card_showed keeps the mapping
            // that human_click and get_card later reveal.
            for (i in 1..number_player * 3) {
                var j = (1..number_player * 3).random()
                while (i == j) {
                    j = (1..number_player * 3).random()
                }
                var c = card_showed[i]
                card_showed[i] = card_showed[j]
                card_showed[j] = c

                findViewById<ImageView>(mx_img_playercard[i]).setImageResource(cl_Declare.cards[card_showed[i]])
                findViewById<ImageView>(mx_img_playercard[j]).setImageResource(cl_Declare.cards[card_showed[j]])
            }
        } else if (count_second > 60) {
            present_round = 1
            count_second = 0
            for (i in 1..number_player * 3) {
                findViewById<ImageView>(mx_img_playercard[i]).setImageResource(R.drawable.back_card)
            }
        }
    }

    // The round ends when control_round marks every seat done for it; zero_point counts seats
    // whose station this round is -1 or -2.
    fun check_endround() {
        var ok = true
        var zero_point = 0
        for (i in 1..number_player) {
            if (!control_round[present_round][i]) {
                ok = false
            }
            if (player_station[i][present_round] <= -1) {
                zero_point++
            }
        }
        if (ok == true) {
            // dem_player restarts at 1 so get_card's draw count for the new round starts fresh.
            dem_player = 1
            present_round++
            count_second = 0
        }
        if (zero_point  >= 3) { //// co 3 ai bo cuoc thi endgame
            call_endgame()
        }
    }

    // Each running tick first checks the round end. At count_second == time_delay a seat is chosen
    // and, for a computer, its decision is shown; at time_delay + 7 the decision takes effect and
    // the counter restarts. Taking a card draws one and pays present_round coins, following pays
    // the same without a card, and going out marks the seat out for every later round.
    fun process_round() {
        if (running) {
            check_endround()
            if (count_second == time_delay) {
                game_process = ""
                choose_player_round()
                // The human is marked done as soon as chosen, because the buttons, not the
                // time_delay + 7 step, normally settle the human's turn.
                if (present_player == 1) {
                    control_round[present_round][present_player] = true
                }

                if (player_station[present_player][present_round] == 1) {
                    txt_player_choose.text = "I follow and take card"
                } else if (player_station[present_player][present_round] == 2) {
                    txt_player_choose.text = "I follow but do not take card"
                } else if (player_station[present_player][present_round] == -1) {
                    txt_player_choose.text = "I Out"
                }

            } else if (count_second == time_delay + 7) {
                control_round[present_round][present_player] = true
                count_second = 0
                game_process = "Run dices"
                if (player_station[present_player][present_round] == 1) {
                    get_card(present_player)
                    minus_player_coin(present_player, present_round)
                } else if (player_station[present_player][present_round] == 2) {
                    minus_player_coin(present_player, present_round)
                } else if (player_station[present_player][present_round] == -1) {
                    img_ask.setImageResource(
                        imgplayer[present_player]
                    )
                    for (i in present_round + 1..limited_round) {
                        control_round[i][present_player] = true
                        player_station[present_player][i] = -1
                    }
                }
            } else if (game_process == "Run dices") {
                val n = (1..number_player).random()
                img_diceface.setImageResource(cl_Declare.diceface[n])
            }
        }
        // Checked even while paused; once the last round is passed this ends the game.
        if (present_round > limited_round) {
            call_endgame() /// user bang het round
        }

    }

    // Picks a seat that has not acted this round and stops the dice on its face. For the human it
    // shows the In/Out buttons and pauses the counter; a computer decides at once through
    // Ai_process, and process_round applies that choice seven ticks later.
    @SuppressLint("SetTextI18n")
    fun choose_player_round() {
        present_player = choose_player()
        img_ask.setImageResource(imgplayer[present_player])
        img_player_choose.setImageResource(imgplayer[present_player])
        img_diceface.setImageResource(cl_Declare.diceface[present_player])
        txt_ask.text = "Do you want to [In / Out] ? "

        if (present_player == 1) { // human
            txt_player_choose.text = ""
            findViewById<LinearLayout>(R.id.layout_your_choose).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_inout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_takepass).visibility = View.INVISIBLE
            running = false
        } else Ai_process(present_player)
    }

    // Draws a random untaken table position for a computer seat, reveals it with that seat's mark
    // and scores it. A fifth draw in a round, dem_player above number_player after starting at 1,
    // also ends the round, apart from check_endround. The loop needs at least one untaken position
    // to finish.
    fun get_card(
        player: Int // which player will get new card here ?
    ) {
        ++dem_player
        var n = (1..number_player * 3).random()
        while (card_clicked[n]) n = (1..number_player * 3).random() /// nếu ấn rồi thì ấn tiếp
        card_clicked[n] = true
        cal_turn_player_card(findViewById(mx_img_playercard[n]), player, card_showed[n])
        if (dem_player > number_player) { /// neu da ok hêt so player thi tang len 1s round
            present_round++
            dem_player = 1
            count_second = 0
        }
    }

    // A computer at or above the leading score takes a card only if some other seat still has
    // station 0, 1 or 2 this round and at least 70% of untaken cards keep it at 21 or below;
    // otherwise it follows without a card. A computer behind the leader takes a card when
    // probability_getontop gives 40 or more and goes out otherwise.
    fun Ai_process(
        present_player: Int
    ) {
        if (player_point[present_player] >= maxpoint) {
            val probability = probability_less21(present_player)
            var draw = false

            for (i in 1..number_player) {
                if (i != present_player && player_station[i][present_round] > -1) {
                    draw = true
                }
            }
            if (draw && probability >= 70)
            {
                player_station[present_player][present_round] =
                    1
            } else {
                player_station[present_player][present_round] = 2
            }
        } else {
            val probability = probability_getontop(present_player)

            if (probability >= 40)
            {
                player_station[present_player][present_round] = 1
            } else {
                player_station[present_player][present_round] = -1
            }
        }
    }

    // Returns the percentage of untaken positions whose card keeps this seat at 21 or less, with
    // card value number / 4 + 1 from 1 to 13. At 15 points a card counts when its value is 6 or
    // less, so numbers 0..23. With no untaken positions this is 0 / 0f, giving NaN, which fails
    // the 70% test in Ai_process.
    fun probability_less21(player: Int): Float {
        var undealt = 0f
        var n = 0
        for (i in 1..number_player * 3) {
            if (!card_clicked[i]
            ) {
                undealt++
                if (player_point[player] + (card_showed[i] / 4) + 1 <= 21) n++
            }
        }
        return n / undealt * 100
    }

    // Estimates, as a percentage, how often untaken cards bring this seat to between maxpoint and
    // 21. Each untaken card is one trial; when it alone misses that range, every other untaken
    // card is tried as a second draw, and that inner pass repeats once per remaining round, so in
    // round 1 each such card adds two passes. In the last round the outer test is false, so k / n
    // is 0f / 0, NaN, and a trailing computer goes Out.
    fun probability_getontop(player: Int): Float {
        var n = 0
        var k = 0f
        var point: Int
        if (present_round < limited_round) {
            for (i in 1..number_player * 3) {
                if (!card_clicked[i]) {
                    n++
                    point = player_point[player] + (card_showed[i] / 4) + 1
                    val card_view = BooleanArray(54)
                    card_view[i] = true
                    if (point >= maxpoint && point <= 21) k++
                    else {
                        //low point, next get card and check again
                        for (drop in 1..limited_round - present_round) {
                            for (v in 1..number_player * 3) { // view all cards
                                if (!card_clicked[v] && !card_view[v]) {
                                    val next_point = point + (card_showed[v] / 4) + 1
                                    n++
                                    if (next_point <= 21 && next_point >= maxpoint) k++

                                }
                            }
                        }
                    }
                }
            }
        }

        return k / n * 100
    }

    // Redraws at random until it hits a seat not yet marked in control_round for this round, so it
    // returns only when such a seat exists.
    fun choose_player(): Int {
        var n = (1..number_player).random()
        while (control_round[present_round][n]) {
            n = (1..number_player).random()
        }
        return n
    }

    // There is no lower bound here: a total can drop below 0, and check_ok_coin later lifts
    // negatives to 0.
    fun minus_player_coin(player: Int, money: Int) { // who, how many money
        total_coin[player] -= money
        total_gamble += money
    }

    // Card numbers 0..51 are shown face up under the seat's mark and scored; 52 or more only show
    // the back.
    fun cal_turn_player_card(img_card_player: ImageView, player: Int, number: Int) {

        if (number <= 51) {
            img_card_player.setBackgroundResource(cl_Declare.cards[number])
            img_card_player.setImageResource(card_player[player])
            check_card[number] = true

            cal_Point_Player(player, number)
        } else if (number >= 52) {
            img_card_player.setImageResource(R.drawable.back_card)
        }
    }

    // number / 4 + 1 gives 1 for cards 0..3 and 13 for 48..51; card 37 adds 10. Passing 21 marks
    // the seat done for all later rounds and sets its station to -2 for this round;
    // show_result_board then takes 21 off, so 25 shows as 4.
    fun cal_Point_Player(player: Int, number: Int) {
        var point = (number / 4) + 1
        player_point[player] += point
        if (player_point[player] > 21) {
            for (i in present_round + 1..limited_round) {
                control_round[i][player] = true
            }
            img_ask.setImageResource(imgplayer[player])
            txt_ask.text = "Your point is > 21."
            player_station[player][present_round] = -2 /// diem sau 21 then skip
        }
    }

    // Winners are all players at the top score, once the board has wrapped any total over 21. The
    // pot is split by integer division and the remainder is dropped: 10 coins among 3 winners gives
    // 3 each. Setting stop_runnable makes the next tick run the end-of-game path.
    @SuppressLint("SetTextI18n")
    fun call_endgame() {
        // Index 0 stays unused; winners fill c_player from 1 up.
        var c_player = IntArray(number_player + 1)
        var win = 0

        endgame = true
        // The refresh updates order_round_point, so the comparison below uses the current top
        // score.
        show_result_board()

        for (i in 1..number_player) {
            if (player_point[i] >= order_round_point[1][1]) {
                c_player[++win] = i
            }

        }


        if (1 <= win) {
            var getusers = ""

            for (i in 1..win) {
                // The picture ends on the last winner; for several winners the text lists each as
                // You or AI_ plus seat minus 1, so seat 2 is AI_1.
                img_player_choose.setImageResource(imgplayer[c_player[i]])

                if (win >= 2) {
                    if (c_player[i] == 1) {
                        getusers +=
                            "You, "
                    } else {
                        getusers +=
                            "AI_" + (c_player[i] - 1) + ","
                    }
                    txt_player_choose.text = getusers + " are shared coin."
                } else {
                    if (c_player[i] == 1) {
                        txt_player_choose.text = "You are winner !!! Take all coin now !!!"

                    } else {
                        txt_player_choose.setText("The winner takes all coin is AI_" + (c_player[i] - 1))
                    }
                }
                total_coin[c_player[i]] += total_gamble / win
            }

        }
        total_gamble = 0
        txt_ask.text = ""
        txtround.text = "Game is ended"
        stop_runnable = true

        show_result_board()
        show_total_coin()
    }

    // maxpoint is rebuilt from zero on each call, after totals over 21 lose 21. The sorted rows
    // then fill the board by rank, each place showing that seat's face and score.
    fun show_result_board() {
        img_1.setImageBitmap(null)
        img_2.setImageBitmap(null)
        maxpoint = 0
        for (i in 1..number_player) {
            if (player_point[i] > 21) player_point[i] -= 21
            // maxpoint is taken again on every refresh, so it is the leading score now.
            if (player_point[i] > maxpoint) maxpoint = player_point[i]
        }
        cl_Calculation.resort_order_higest_lowest(player_point, number_player)
        for (i in 1..number_player) {
            order_round_point[1][i] = cl_Calculation.order[1][i]
            order_round_point[2][i] = cl_Calculation.order[2][i]
        }
        for (i in 1..number_player) {
            var k = order_round_point[2][i]
            img = findViewById<ImageView>(mx_imgplayer[i])
            img.setBackgroundResource(imgplayer[k])
            textview = findViewById<TextView>(mx_txtplayer[i])
            textview.text = "  " + order_round_point[1][i]
            textview.setBackgroundColor(Color.WHITE)
            for (it in 1..limited_round) {
                if (player_station[k][it] < 0) break
            }
        }
    }

    // Ranks seats by total_coin the same way the score board ranks points, then shows the pot; it
    // runs every tick and again at game end.
    fun show_total_coin() { /// hiển thị tiền
        img_result_1.setImageBitmap(null)
        img_result_2.setImageBitmap(null)
        findViewById<LinearLayout>(R.id.total_result).visibility = View.VISIBLE

        cl_Calculation.resort_order_higest_lowest(total_coin, number_player)
        for (i in 1..number_player) {
            order_total_coin[1][i] = cl_Calculation.order[1][i]
            order_total_coin[2][i] = cl_Calculation.order[2][i]
        }
        for (i in 1..number_player) {
            var k = order_total_coin[2][i]

            img = findViewById<ImageView>(mx_imgplayer_total[i])
            img.setBackgroundResource(imgplayer[k])
            textview = findViewById<TextView>(mx_txtplayer_result[i])
            textview.text = " " + order_total_coin[1][i]

        }
        txt_totalcoin.text = "  " + total_gamble
    }

    // Writes both best totals through cl_Declare.editor and commits, then refreshes the two labels
    // and shows a toast.
    fun save_highest_score() {
        cl_Declare.editor.putInt("highest_confrontation_ai", cl_Declare.highest_confrontation_ai)
        cl_Declare.editor.putInt("highest_confrontation_you", cl_Declare.highest_confrontation_you)

        cl_Declare.editor.commit()
        findViewById<TextView>(R.id.txt_best_ai).setText(" ${cl_Declare.highest_confrontation_ai}")
        findViewById<TextView>(R.id.txt_best_you).setText(" ${cl_Declare.highest_confrontation_you}")
        Toast.makeText(this, "Game Highest Score is saved!", Toast.LENGTH_LONG).show()
    }

    // Resets everything a game uses except total_coin: dealing state, scores, per-round tables for
    // rounds 1..limited_round and seats 1..number_player, and the twelve positions, which return
    // to an empty bordered frame. running starts true and present_round 0, so the first tick of
    // run_game begins dealing.
    @SuppressLint("SetTextI18n")
    fun clear() {
        maxpoint = 0
        run_round_1 = false
        run_round_2 = false
        run_round_3 = false
        stop_runnable = false
        running = true
        present_round = 0
        count_second = 0
        stop_runnable = false
        endgame = false
        total_gamble = 0
        human_bet = ""
        dem_player = 1

        for (i in check_card.indices) check_card[i] = false

        for (i in 1..number_player) player_point[i] = 0

        var i = 1
        while (i <= limited_round) {
            human_button[i] = false
            dealer[i] = 0
            var j = 1
            while (j <= number_player) {
                control_round[i][j] = false
                player_station[j][i] = 0
                j++
            }
            money_gamble[i] = 0
            i++
        }
        i = 1
        while (i <= number_player * 3) {
            img = findViewById<ImageView>(mx_img_playercard[i])
            img.setImageBitmap(null)
            img.setBackgroundResource(R.drawable.draw_border)
            card_clicked[i] = false
            i++
        }
        txt_1.text = ""
        txt_2.text = ""
        txt_3.text = ""
        txt_4.text = ""
        txt_ask.text = ""
        txt_player_choose.text = ""
        img_player_choose.setImageBitmap(null)
        img_ask.setImageBitmap(null)
    }

    // The remaining rewarded-ad callbacks have empty bodies; coins are added in check_ok_coin, not
    // in onRewarded.
    public override fun onRewardedVideoStarted() {}
    public override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {}
    public override fun onRewardedVideoAdLeftApplication() {}
    public override fun onRewardedVideoAdOpened() {}
    public override fun onRewardedVideoCompleted() {}
    public override fun onRewardedVideoAdLoaded() {}
    public override fun onRewarded(reward: RewardItem) {
    }
}
