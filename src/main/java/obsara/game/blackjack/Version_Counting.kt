/*
 * Runs a four-seat card game toward 21, where seat 1 is the human and seats 2 to 4 are decided by
 * code, then ranks the seats and keeps running totals and best scores. A main-thread Handler
 * reposts one Runnable every 200 ms. Each tick advances a tick counter and, depending on the round
 * flags, calls run_First_Round or run_Next_Round, which deal through get_card and
 * cal_turn_player_card. In rounds 2 and 3 each turn goes to a random seat that has not finished
 * the round: the human answers through the Take and Pass buttons, and the others through AI_step
 * and take_pass. show_result_board ranks the current totals after deals, and once round 3 ends the
 * loop stops and calpoint_endgame adds rank bonuses to the totals.
 */
package obsara.game.blackjack

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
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
import obsara.game.blackjack.cl_Declare.Companion.highest_counting_ai
import obsara.game.blackjack.cl_Declare.Companion.highest_counting_you
import obsara.game.blackjack.cl_Declare.Companion.img_frame
import obsara.game.blackjack.cl_Declare.Companion.imgplayer

import kotlinx.android.synthetic.main.activity_version_counting.*

class Version_Counting : AppCompatActivity(), RewardedVideoAdListener {

    lateinit var mAdView : AdView
    private lateinit var mInterstitialAd: InterstitialAd
    private lateinit var mRewardedVideoAd: RewardedVideoAd

    // Created anew by each run_game call; onDestroy checks isInitialized because no game may have
    // started yet.
    private lateinit var handler: Handler
    private lateinit var runnable: Runnable
    // Set when round 3 ends, so the next tick skips reposting and runs the end-of-game steps
    // instead; clear sets it back to false.
    var stop_runnable = false

    // Marks dealt cards by index 0..51 so get_card never deals one twice in a game; slot 52 is
    // reset by clear but get_card never picks it.
    var check_card = BooleanArray(53)
    // True after a computer seat chose Take: run_Next_Round then flickers card faces and deals to
    // present_player once count_second reaches 20 again.
    var consider_time = false
    var endgame = false

    // Seat that receives the pending draw while consider_time is true.
    var present_player = 0

    var ok_ad = false

    // Round flags; at most one is true while a game runs, and run_game checks them on every tick.
    var run_round_1 = false
    var run_round_2 = false
    var run_round_3 = false

    // Best total after wrapping, recomputed by show_result_board; take_pass uses it in round 3.
    var maxpoint = 0

    var count_you = 1

    // Seats picked so far in the current round 2 or 3; at 4 the end-of-round check is redone
    // within the same tick.
    var number_player = 0

    // Ticks of 200 ms. It only advances while notAI is true, so the game clock halts while the
    // prompt waits on the human. Deals happen when it hits 10, 20, 30 and 40 in round 1, and picks
    // happen when it hits 20 in later rounds.
    var count_second = 0
    // Current hand totals indexed by seat 1..4; slot 0 stays unused.
    var player_point = IntArray(4 + 1)

    // False only while the human's Take/Pass prompt is open.
    var notAI = true

    // control_round[round][seat] is true once the seat has finished that round; rows 1..3 are
    // rounds, and a bust marks the next round's row so the seat is skipped there.
    var control_round = Array(4 + 1) { BooleanArray(5 + 1) }
    // Rank bonuses summed per seat; clear does not reset it, so totals keep growing across games
    // while this screen lives.
    var total_point = IntArray(5)

    // Copies of the sort result: row 1 holds values in rank order and row 2 the seat at each rank,
    // as show_result_board and calpoint_endgame read them.
    var order_round_point = Array(9 + 1) { IntArray(9 + 1) }
    var order_total_point = Array(9 + 1) { IntArray(9 + 1) }

    // human_button[round] records that the human already answered in round 2 or 3, so a repeated
    // tap only hides the buttons.
    var human_button = BooleanArray(3 + 1)

    var count_round = 0
    var control_ad = 0

    // View id tables are indexed from 1; entry 0 repeats entry 1 so rank or seat numbers index
    // them directly.
    var mx_imgplayer = arrayOf(
        R.id.img_1,
        R.id.img_1,
        R.id.img_2,
        R.id.img_3,
        R.id.img_4
    )
    var mx_imgplayer_total = arrayOf(
        R.id.img_result_1,
        R.id.img_result_1,
        R.id.img_result_2,
        R.id.img_result_3,
        R.id.img_result_4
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

    // After the padding entry come three slots per seat; draw_card_player computes an index from
    // seat and round.
    var mx_img_playercard = arrayOf(
        R.id.player1_card_1,
        R.id.player1_card_1,
        R.id.player1_card_2,
        R.id.player1_card_3,

        R.id.player2_card_1,
        R.id.player2_card_2,
        R.id.player2_card_3,

        R.id.player3_card_1,
        R.id.player3_card_2,
        R.id.player3_card_3,

        R.id.player4_card_1,
        R.id.player4_card_2,
        R.id.player4_card_3
    )

    // Bonus by rank: 1st gets 10, 2nd 5, 3rd 2, 4th 0; index 0 is never read.
    var getpoint = arrayOf(0, 10, 5, 2, 0)

    // Bonus each seat earns from the most recent ranking; only the ranking in place when the game
    // ends is added to total_point.
    var tam_diem = IntArray(5)


    lateinit var img: ImageView
    lateinit var textview: TextView

    // Refreshes the best-score labels from the shared values each time the screen comes to the
    // front.
    override fun onResume() {
        super.onResume()
        txt_best_you.text = " " + highest_counting_you
        txt_best_ai.text = " " + highest_counting_ai
    }

    // Applies the chosen frame, starts banner, interstitial and rewarded ads, styles the labels
    // and wires the buttons; the game loop starts only from bt_newgame.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_version_counting)
        gameframe.setBackgroundResource(img_frame[choose_frame])
        MobileAds.initialize(this) {}
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID"
        mInterstitialAd.loadAd(AdRequest.Builder().build())

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID")
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd()

        txt_best_you.setTypeface(null, Typeface.BOLD)
        txt_best_you.setTextColor(Color.BLUE)

        txt_best_ai.setTypeface(null, Typeface.BOLD)
        txt_best_ai.setTextColor(Color.BLUE)

        txtround.setTypeface(null, Typeface.BOLD)
        txtround.setTextColor(Color.BLUE)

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
        txt_result_2.setTypeface(null, Typeface.BOLD)
        txt_result_2.setTextColor(Color.BLUE)
        txt_result_3.setTypeface(null, Typeface.BOLD)
        txt_result_3.setTextColor(Color.BLUE)
        txt_result_4.setTypeface(null, Typeface.BOLD)
        txt_result_4.setTextColor(Color.BLUE)

        img_diceface.setBackgroundColor(0)

        // Deals the human a real card into the slot for round 2 or 3 and marks seat 1 done. It
        // resumes the tick counter through notAI and count_second = 0, then hides the buttons;
        // human_button stops a second deal in the same round.
        bt_Take.setOnClickListener {
            if (!human_button[count_round]) {
                notAI = true
                txt_player_choose.setText("I take")
                var getcard_you = get_card()
                human_button[count_round] = true

                if (count_round == 2) {
                    cal_turn_player_card(player1_card_2, 1, getcard_you)
                    control_round[count_round][1] = true
                }
                if (count_round == 3) {
                    cal_turn_player_card(player1_card_3, 1, getcard_you)
                    control_round[count_round][1] = true
                }

                show_result_board()
                count_second = 0

                bt_Take.isClickable = false
                bt_pass.isClickable = false
                bt_Take.visibility = View.INVISIBLE
                bt_pass.visibility = View.INVISIBLE
            } else {
                bt_Take.isClickable = false
                bt_pass.isClickable = false
                bt_Take.visibility = View.INVISIBLE
                bt_pass.visibility = View.INVISIBLE
            }
        }

        // Same as Take but deals index 52, which shows a card back and adds no points.
        bt_pass.setOnClickListener {
            count_you += 1
            if (!human_button[count_round]) {
                notAI = true
                txt_player_choose.setText("I Pass")
                human_button[count_round] = true
                if (count_round == 2) {
                    cal_turn_player_card(player1_card_2, 1, 52)
                    control_round[count_round][1] = true
                }
                if (count_round == 3) {
                    cal_turn_player_card(player1_card_3, 1, 52)
                    control_round[count_round][1] = true
                }
                show_result_board()
                count_second = 0
                bt_Take.isClickable = false
                bt_pass.isClickable = false
                bt_Take.visibility = View.INVISIBLE
                bt_pass.visibility = View.INVISIBLE
            } else {
                bt_Take.isClickable = false
                bt_pass.isClickable = false
                bt_Take.visibility = View.INVISIBLE
                bt_pass.visibility = View.INVISIBLE
            }
        }
        // The buttons stay inert until run_Next_Round picks seat 1.
        bt_Take.isClickable = false
        bt_pass.isClickable = false
        img_diceface.setBackgroundColor(0)

        // Resets per-game state before setting run_round_1, because run_game's first tick reads
        // the flags.
        bt_newgame.setOnClickListener {
            bt_newgame.visibility = View.INVISIBLE
            clear()
            bt_Take.visibility = View.INVISIBLE
            bt_pass.visibility = View.INVISIBLE
            run_round_1 = true
            run_game()
        }
        total_result.visibility = View.INVISIBLE
    }

    // Called at start and after each close so a rewarded ad can be ready when the human wins.
    private fun loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(
            "YOUR_REWARDED_AD_UNIT_ID",
            AdRequest.Builder().build()
        )
    }

    // Each tick does at most one round's work. The Runnable reposts itself every 200 ms until
    // stop_runnable is true, then hides the prompt, settles totals in calpoint_endgame and shows
    // an interstitial if one has loaded.
    fun run_game() {
        handler = Handler(Looper.getMainLooper())
        runnable = Runnable {
            if (!stop_runnable) {
                if (notAI) {
                    count_second += 1
                }
                if (run_round_1) {
                    count_round = 1
                    txtround.setText("Round 1: Everyone takes the first card")
                    // This random face only animates the deck image; it does not use up a card.
                    val getcard = (0..51).random()
                    img_backcard.setImageResource(cards[getcard])
                    run_First_Round()
                }
                if (run_round_2) {
                    txtround.setText("Round 2: In this round, all of you can [Take or Pass] your turn")
                    count_round = 2
                    run_Next_Round()
                }
                if (run_round_3) {
                    txtround.setText("Round 3: In this round, all of you can [Take or Pass] your turn")
                    count_round = 3
                    run_Next_Round()
                }
                handler.postDelayed(runnable, 200)
            } else {
                bt_newgame.visibility = View.VISIBLE
                handler.removeCallbacks(runnable)
                count_second = 0
                endgame = true
                img_ask.setImageBitmap(null)
                img_player_choose.setImageBitmap(null)
                txt_ask.setText(" ")
                txt_player_choose.setText(" ")
                calpoint_endgame()

                // The interstitial is reloaded right after it shows so the next game can show one.
                if (mInterstitialAd.isLoaded) {
                    mInterstitialAd.show()
                    mInterstitialAd.loadAd(AdRequest.Builder().build())

                    Toast.makeText(
                        this, "Advertisement is opened. Sorry about that.", Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.")
                }
            }
        }
        handler.post(runnable)
    }

    // Deals seat 1 at tick 10, seat 2 at 20, seat 3 at 30 and seat 4 at 40, about two seconds
    // apart, then ranks hands and hands over to round 2. Any other tick value does nothing.
    fun run_First_Round() {
        if (count_second == 10) {
            val getcard = get_card()
            cal_turn_player_card(player1_card_1, 1, getcard)

        } else if (count_second == 20) {
            val getcard = get_card()
            cal_turn_player_card(player2_card_1, 2, getcard)

        } else if (count_second == 30) {
            val getcard = get_card()
            cal_turn_player_card(player3_card_1, 3, getcard)

        } else if (count_second == 40) {
            val getcard = get_card()
            cal_turn_player_card(player4_card_1, 4, getcard)
            show_result_board()

            count_second = 0

            run_round_1 = false
            run_round_2 = true
        }
    }

    // On each tick it checks whether every seat has finished, animates a dice face or card, and on
    // tick 20 either picks a seat or completes a pending Take. Example: an AI seat picked on tick
    // 20 that takes sets consider_time and restarts count_second at 0. About 4 s later, at the
    // next tick 20, draw_card_player deals its card.
    fun run_Next_Round() {
        var check_top = 0

        var checkendround = check_end_round()
        if (!checkendround) {
            if ((notAI) and (!consider_time)) {
                // This dice face is only animation; the real pick comes from choose_player.
                val get_dice = (0..3).random()
                img_diceface.setBackgroundColor(0)
                img_diceface.setImageResource(diceface[get_dice])
                img_diceface.setBackgroundColor(0)
            } else if (consider_time) {

                val getcard = (0..51).random()
                img_backcard.setImageResource(cards[getcard])
            }
            var choosePlayer = 0
            check_top = 0
            // Requiring notAI and !consider_time keeps a pick from happening while the human is
            // prompted or a draw is pending.
            if ((count_second == 20) and (notAI) and (!consider_time)) {
                choosePlayer = choose_player()
                // diceface is indexed from 0, so seat n shows diceface[n - 1].
                img_diceface.setImageResource(diceface[choosePlayer - 1])

                img_diceface.setBackgroundColor(0)
                check_top = 1
            }

            // Completes a pending AI Take; draw_card_player marks the seat done for the round.
            if ((count_second == 20) and (consider_time)) {
                txt_player_choose.setText("I take")
                var getcard_you = get_card()
                draw_card_player(present_player, getcard_you)

                consider_time = false
                count_second = 0
                show_result_board()
            }

            // Human turn: notAI = false freezes count_second until a button handler sets it back.
            if ((choosePlayer == 1) and (check_top == 1) and (player_point[choosePlayer] <= 21) and (!control_round[count_round][choosePlayer])) {
                number_player += 1
                present_player = choosePlayer

                img_player_choose.visibility = View.VISIBLE
                img_ask.visibility = View.VISIBLE
                img_player_choose.setImageBitmap(null)
                img_ask.setImageBitmap(null)

                img_player_choose.setBackgroundResource(R.drawable.haha_face)
                img_ask.setBackgroundResource(R.drawable.haha_face)

                txt_ask.setText("Do you Take or Pass ?")
                txt_player_choose.setText(" ")
                notAI = false
                Your_choose.visibility = View.VISIBLE
                bt_Take.isClickable = true
                bt_pass.isClickable = true

                bt_Take.visibility = View.VISIBLE
                bt_pass.visibility = View.VISIBLE
                check_top = 0
            }

            // Computer turn: AI_step either passes at once or sets consider_time to defer the
            // draw.
            if ((choosePlayer != 1) and (check_top == 1) and (player_point[choosePlayer] <= 21) and (!control_round[count_round][choosePlayer])) {
                number_player += 1

                txt_ask.setText(" ")
                txt_player_choose.setText(" ")

                img_player_choose.visibility = View.VISIBLE
                img_ask.visibility = View.VISIBLE
                img_player_choose.setImageBitmap(null)
                img_ask.setImageBitmap(null)
                AI_step(choosePlayer)

                if (!consider_time) {
                    show_result_board()
                }
                present_player = choosePlayer
                count_second = 0
            }
        }

        // A pick in this tick may have marked the last seat, so the check is redone once four
        // seats have been picked.
        checkendround = if (number_player == 4) check_end_round() else checkendround
        // Round 2 moves on to round 3; round 3 sets stop_runnable, so the next tick ends the game.
        if (checkendround) {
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

    // True only if all four seats are marked done in the current round's row.
    fun check_end_round(): Boolean {
        var check_end_round = true
        for (j in 1..4) {
            if (!control_round[count_round][j]) {
                check_end_round = false
                break
            }
        }
        return check_end_round
    }

    // Index 0..51 shows the card, marks it dealt and adds its value; 52 or more shows a card back
    // with no points. The deck image is reset to a back in both cases.
    fun cal_turn_player_card(img_card_player: ImageView, player: Int, number: Int) {
        if (number <= 51) {
            img_card_player.setImageResource(cards[number])

            check_card[number] = true
            cal_Point_Player(player, number)
        } else if (number >= 52) {
            img_card_player.setImageResource(R.drawable.back_card)
        }
        img_backcard.setImageResource(R.drawable.back_card)
    }

    fun cal_Point_Player(player: Int, number: Int) {
        // Four indexes share each value: 0..3 count 1 and 48..51 count 13; index 37 gives 37 / 4 +
        // 1 = 10.
        var numberbycard = number / 4 + 1
        player_point[player] += numberbycard
        if (player_point[player] > 21) {
            // A bust marks the seat done in the next round, so choose_player will not pick it
            // there; in round 3 this writes row 4.
            control_round[count_round + 1][player] = true
            img_ask.setImageResource(imgplayer[player])
            txt_ask.setText("Your point is > 21.")
            txt_player_choose.setText(" ")
        }
    }

    // Shows the seat's face and asks take_pass. Take only sets consider_time and leaves the deal
    // to run_Next_Round, while Pass marks the seat done and deals a card back at once.
    fun AI_step(player: Int) {
        txt_ask.setText("Do you Take or Pass ?")
        img_player_choose.setImageBitmap(null)
        img_ask.setImageBitmap(null)

        img_player_choose.setBackgroundResource(imgplayer[player])
        img_ask.setBackgroundResource(imgplayer[player])
        val take_pass = take_pass(player)
        if (take_pass) {
            txt_player_choose.setText("I take")
            consider_time = true
        } else if (!take_pass) {
            txt_player_choose.setText("I pass")

            consider_time = false
            control_round[count_round][player] = true

            draw_card_player(player, 52)
        }
    }

    // Picks the seat's card slot from the current round flag, deals into it, then marks the seat
    // done for the round. Example: seat 2 in round 3 gives 2 * 3 + 3 - 3 = 6, which is
    // player2_card_3; seat 1 in round 2 gives 2, which is player1_card_2.
    fun draw_card_player(player: Int, number: Int) {
        if (run_round_2) {
            count_round = 2
        }
        if (run_round_3) {
            count_round = 3
        }
        // three card slots per player in mx_img_playercard
        val getvt = (player * 3 + count_round - 3)
        img = findViewById(mx_img_playercard[getvt])
        cal_turn_player_card(img, player, number)
        control_round[count_round][player] = true
        count_second = 0
    }

    // Takes when at least 55% of the cards not yet dealt keep the seat at 21 or under. Example
    // with all ranks evenly left: a total of 13 allows values 1..8, 8 of 13 ranks or about 61.5%,
    // so it takes; a total of 14 allows 7 of 13, about 53.8%, so it passes. With no card left, 0.0
    // / 0.0 gives NaN, the test fails and the seat passes.
    fun take_pass(player: Int): Boolean {
        var chance_win = false
        var collect_count_card = 0.0
        var collect_you_choose_count = 0.0
        var chance_win_num = 0.0

        // share of the remaining cards that keep the player at 21 or below
        for (i in 0..51) {
            if (!check_card[i]) {
                var card = i / 4 + 1
                collect_count_card++
                if (player_point[player] + card <= 21) {
                    collect_you_choose_count++
                }
            }
        }
        chance_win_num = (collect_you_choose_count / collect_count_card) * 100
        if ((chance_win_num >= 55)) {
            chance_win = true
        }
        // In round 3, a seat that acts last and already holds the best total passes instead of
        // drawing.
        if ((count_round == 3)) {
            if (check_top_endgame(player)) {
                chance_win = false
            }
        }
        return chance_win
    }

    // True only when every other seat has finished round 3 and this seat's total is at least
    // maxpoint. The else branch keeps control true for each seat that is either done or is this
    // seat.
    fun check_top_endgame(player: Int): Boolean {
        var check_end = true
        var control = false
        for (i in 1..4) {
            if ((!control_round[3][i]) and (i != player)) {
                control = false
                break
            } else {
                control = true
            }
        }

        if (control) {
            if (player_point[player] >= maxpoint) {
                check_end = true
            } else {
                check_end = false
            }
        } else {
            check_end = false
        }
        return check_end
    }

    // Wraps busted totals, ranks the seats by total, fills the four rank rows and stores each
    // seat's rank bonus in tam_diem. After round 3 ends, it declares the human's win when seat 1
    // holds the best total.
    fun show_result_board() {
        img_1.setImageBitmap(null)
        img_2.setImageBitmap(null)
        img_3.setImageBitmap(null)
        img_4.setImageBitmap(null)

        maxpoint = 0
        for (j in 1..4) {
            if (player_point[j] > 21) {
                // A busted total wraps by 21 instead of dropping out, so 25 becomes 4. maxpoint
                // is taken again from the wrapped totals, so it holds the best total now.
                player_point[j] -= 21
            }
            if (player_point[j] > maxpoint) {
                maxpoint = player_point[j]
            }
        }

        resort_order_higest_lowest(player_point, 4)
        for (i in 1..4) {
            order_round_point[1][i] = order[1][i]
            order_round_point[2][i] = order[2][i]
        }

        for (i in 1..4) {
            var player = order_round_point[2][i]
            img = findViewById(mx_imgplayer[i])
            img.setBackgroundResource(imgplayer[player])
            textview = findViewById(mx_txtplayer[i])
            textview.setText("  " + order_round_point[1][i])
            // Rank i earns getpoint[i]; for example, the seat ranked second gets 5.
            tam_diem[player] = getpoint[i]
        }

        val check_end_round = check_end_round()
        if ((check_end_round) and (count_round == 3)) {
            // A tie for the best total also counts as a win; ok_ad then asks for the rewarded ad
            // at game end.
            if ((player_point[1] >= maxpoint) and (player_point[1] <= 21)) {
                txtround.setText("You Win !!!!!!!!!")
                ok_ad = true
            } else {
                // you lose
                txtround.setText("You Lose !!!!!!!!!")
            }
            img_player_choose.visibility = View.INVISIBLE
            img_ask.visibility = View.INVISIBLE
        }
    }

    // Adds this game's rank bonuses to the running totals, ranks and shows them, then updates the
    // best scores: any total of seats 2..4 above highest_counting_ai, and seat 1 against
    // highest_counting_you. Each improvement saves at once, so several seats can trigger several
    // saves.
    fun calpoint_endgame() {
        for (i in 1..4) {
            total_point[i] += (tam_diem[i])
        }

        img_result_1.setImageBitmap(null)
        img_result_2.setImageBitmap(null)
        img_result_3.setImageBitmap(null)
        img_result_4.setImageBitmap(null)
        total_result.visibility = View.VISIBLE

        resort_order_higest_lowest(total_point, 4)
        for (i in 1..4) {
            order_total_point[1][i] = order[1][i]
            order_total_point[2][i] = order[2][i]
        }

        for (i in 1..4) {
            var player = order_total_point[2][i]
            img = findViewById(mx_imgplayer_total[i])
            img.setBackgroundResource(imgplayer[player])
            textview = findViewById(mx_txtplayer_result[i])
            textview.setText(" " + order_total_point[1][i])
        }

        for (i in 2..4) {
            if (total_point[i] > highest_counting_ai) {
                highest_counting_ai = total_point[i]
                save_highest_score()
            }
        }

        if (total_point[1] > highest_counting_you) {
            highest_counting_you = total_point[1]
            save_highest_score()
        }

        // Shows the rewarded ad only after a human win and only if it has loaded; the flag is
        // cleared either way.
        if (ok_ad) {
            if (mRewardedVideoAd.isLoaded) {
                mRewardedVideoAd.show()
                txt_ask.setText("Advertisement is opened.")
                Toast.makeText(this, "Advertisement is opened.", Toast.LENGTH_SHORT).show()
            }
            ok_ad = false
        }
    }

    // Retries random seats until one not yet done in this round comes up; run_Next_Round calls it
    // only after check_end_round found such a seat.
    fun choose_player(): Int {
        var ok = false
        var random = 0
        do {
            random = (1..4).random()
            if (!control_round[count_round][random]) {
                ok = true
            }
        } while (!ok)
        return random
    }

    // Draws random indexes until an unmarked one appears, then marks it, so each card is dealt at
    // most once per game. At most 12 cards are dealt, so a free one always exists.
    fun get_card(): Int {
        var ok = false
        var random = 0
        do {
            random = (0..51).random()
            if (!check_card[random]) {
                check_card[random] = true
                ok = true
            }
        } while (!ok)
        return random
    }

    // Writes both best scores on every call and refreshes both labels.
    fun save_highest_score() {
        editor.putInt("highest_counting_ai", highest_counting_ai)
        editor.putInt("highest_counting_you", highest_counting_you)
        editor.commit()
        txt_best_ai.setText(" " + highest_counting_ai)
        txt_best_you.setText(" " + highest_counting_you)
        Toast.makeText(this, "Game Highest Score is saved!", Toast.LENGTH_LONG).show()
    }

    // Resets everything a game changes except total_point and the best scores. All run flags end
    // false, so the caller must set run_round_1.
    fun clear() {
        run_round_1 = false
        run_round_2 = false
        run_round_3 = false

        stop_runnable = false
        notAI = true

        count_round = 0
        count_second = 0

        stop_runnable = false
        maxpoint = 0
        for (i in 0..52) {
            check_card[i] = false
        }
        for (i in 0..3) {
            for (j in 0..4) {
                control_round[i][j] = false
            }
        }
        for (i in 1..4) {
            player_point[i] = 0
            tam_diem[i] = 0
        }
        for (i in 1..3) {
            human_button[i] = false
        }
        player1_card_1.setImageBitmap(null)
        player1_card_2.setImageBitmap(null)
        player1_card_3.setImageBitmap(null)
        player2_card_1.setImageBitmap(null)
        player2_card_2.setImageBitmap(null)
        player2_card_3.setImageBitmap(null)
        player3_card_1.setImageBitmap(null)
        player3_card_2.setImageBitmap(null)
        player3_card_3.setImageBitmap(null)
        player4_card_1.setImageBitmap(null)
        player4_card_2.setImageBitmap(null)
        player4_card_3.setImageBitmap(null)

        txt_1.setText(" ")
        txt_2.setText(" ")
        txt_3.setText(" ")
        txt_4.setText(" ")

        txt_ask.setText(" ")
        txt_player_choose.setText(" ")
        img_player_choose.setImageBitmap(null)
        img_ask.setImageBitmap(null)

        count_you = 1
        number_player = 0
    }

    // The game loop reposts itself, so it is removed with the screen.
    override fun onDestroy() {
        if (::handler.isInitialized) handler.removeCallbacks(runnable)
        super.onDestroy()
    }

    // Loads the next rewarded ad after one closes.
    override fun onRewardedVideoAdClosed() {
        loadRewardedVideoAd()
    }

    override fun onRewarded(reward: RewardItem) {

    }

    override fun onRewardedVideoAdLeftApplication() {

    }

    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {

    }

    override fun onRewardedVideoAdOpened() {

    }

    override fun onRewardedVideoStarted() {

    }

    override fun onRewardedVideoCompleted() {

    }

    override fun onRewardedVideoAdLoaded() {

    }


}
