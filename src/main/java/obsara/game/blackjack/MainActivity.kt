/*
 * Sets up the landscape launch screen and opens the "HighestScore" preferences into cl_Declare's
 * sharedPreferences and editor fields. A tap on the quote image copies the six stored best scores
 * into cl_Declare and then starts activity_setting. The preferences must be assigned here first,
 * because load_highest_score reads them.
 */
package obsara.game.blackjack

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        ////// kết nối key//////////////
        cl_Declare.sharedPreferences =
            this.getSharedPreferences("HighestScore", Context.MODE_PRIVATE)
        cl_Declare.editor = cl_Declare.sharedPreferences.edit()//khai báo

        val img_quote: ImageView = findViewById(R.id.img_quote)
        img_quote.setOnClickListener {
            //mở setting
            load_highest_score()

            // Scores are loaded before the menu is started, so cl_Declare already holds them when
            // activity_setting opens.
            var setting = Intent(this, //activity bắt đầu
                activity_setting::class.java) //intent chuyển sang activity active_set
            Toast.makeText(this, "Waiting to Load", Toast.LENGTH_SHORT).show()
            Thread { startActivity(setting) }.start()

        }
    }

    /**
     * Reads six integer keys into the matching cl_Declare fields: counting, gamble and
     * confrontation, each for you and for the AI. A key that was never saved yields 0, so on a
     * first run every best score starts at zero.
     */
    fun load_highest_score() {

        if (cl_Declare.sharedPreferences != null) {
            cl_Declare.highest_counting_you = cl_Declare.sharedPreferences.getInt("highest_counting_you", 0)
            cl_Declare.highest_counting_ai = cl_Declare.sharedPreferences.getInt("highest_counting_ai", 0)
            cl_Declare.highest_gamble_you = cl_Declare.sharedPreferences.getInt("highest_gamble_you", 0)
            cl_Declare.highest_gamble_ai = cl_Declare.sharedPreferences.getInt("highest_gamble_ai", 0)
            cl_Declare.highest_confrontation_you = cl_Declare.sharedPreferences.getInt("highest_confrontation_you", 0)
            cl_Declare.highest_confrontation_ai = cl_Declare.sharedPreferences.getInt("highest_confrontation_ai", 0)
        }
    }
}
