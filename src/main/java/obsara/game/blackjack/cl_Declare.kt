package obsara.game.blackjack

import android.content.SharedPreferences

/**
 * State shared by the screens: the "HighestScore" preferences that MainActivity opens, the six
 * best scores, the chosen game frame and the pictures the screens show.
 */
class cl_Declare {
        companion object {
            lateinit var sharedPreferences: SharedPreferences
            lateinit var editor: SharedPreferences.Editor

            var highest_counting_you = 0
            var highest_counting_ai = 0
            var highest_gamble_you = 0
            var highest_gamble_ai = 0
            var highest_confrontation_you = 0
            var highest_confrontation_ai = 0

            // Index 0..4 into img_frame, set by activity_choose.
            var choose_frame = 0
            var img_frame = arrayOf(
                R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3,
                R.drawable.frame_4, R.drawable.frame_5
            )

            // Card i has rank i / 4 + 1; index 52 is the card back.
            var cards = arrayOf(
                R.drawable.card_0, R.drawable.card_1, R.drawable.card_2, R.drawable.card_3,
                R.drawable.card_4, R.drawable.card_5, R.drawable.card_6, R.drawable.card_7,
                R.drawable.card_8, R.drawable.card_9, R.drawable.card_10, R.drawable.card_11,
                R.drawable.card_12, R.drawable.card_13, R.drawable.card_14, R.drawable.card_15,
                R.drawable.card_16, R.drawable.card_17, R.drawable.card_18, R.drawable.card_19,
                R.drawable.card_20, R.drawable.card_21, R.drawable.card_22, R.drawable.card_23,
                R.drawable.card_24, R.drawable.card_25, R.drawable.card_26, R.drawable.card_27,
                R.drawable.card_28, R.drawable.card_29, R.drawable.card_30, R.drawable.card_31,
                R.drawable.card_32, R.drawable.card_33, R.drawable.card_34, R.drawable.card_35,
                R.drawable.card_36, R.drawable.card_37, R.drawable.card_38, R.drawable.card_39,
                R.drawable.card_40, R.drawable.card_41, R.drawable.card_42, R.drawable.card_43,
                R.drawable.card_44, R.drawable.card_45, R.drawable.card_46, R.drawable.card_47,
                R.drawable.card_48, R.drawable.card_49, R.drawable.card_50, R.drawable.card_51,
                R.drawable.back_card
            )
            var diceface = arrayOf(
                R.drawable.dice_1, R.drawable.dice_2, R.drawable.dice_3,
                R.drawable.dice_4, R.drawable.dice_5
            )

            // Player pictures by player number 1..4; index 0 repeats player 1.
            var imgplayer = arrayOf(
                R.drawable.haha_face, R.drawable.haha_face,
                R.drawable.ai_1, R.drawable.ai_2, R.drawable.ai_3
            )

            // vn_show marks the pictures already shown; dem_vietnam is the last index of both.
            var pict_vietnam = arrayOf(
                R.drawable.vietnam_1, R.drawable.vietnam_2, R.drawable.vietnam_3,
                R.drawable.vietnam_4, R.drawable.vietnam_5
            )
            var vn_show = BooleanArray(pict_vietnam.size)
            var dem_vietnam = pict_vietnam.size - 1
        }
}
