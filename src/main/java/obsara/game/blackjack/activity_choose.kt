/*
 * Lets the player pick a game version and then a frame, then starts the matching game activity. A
 * tap on a version image sets that version's flag and reveals the hidden frame panel. A tap on one
 * of five frame images writes its index, 0 to 4, into cl_Declare.choose_frame and calls call_game,
 * which starts the activity for each version flag that is true. onResume clears every flag and
 * hides the panel again, so each return to this screen starts from the version choice.
 */
package obsara.game.blackjack

import android.content.Intent
import android.content.pm.ActivityInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import android.view.View
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

class activity_choose : AppCompatActivity() {
    /**
     * Version flags are cleared only in onCreate and onResume, so choosing a second version during
     * one visit leaves the first one set as well.
     */
    var version_counting: Boolean = false
    var version_gamble: Boolean = false
    var version_confrontation: Boolean = false
    var version_faceup: Boolean = false
    /**
     * Every frame tap sets this and nothing clears it, so it is true whenever call_game runs from
     * a frame tap.
     */
    var choose: Boolean = false
    lateinit var mAdView: AdView

    /**
     * Runs after onCreate and each time the player comes back from a started game, hiding the
     * frame panel until a version is chosen again.
     */
    override fun onResume() {
        super.onResume()
        version_counting = false
        version_gamble = false
        version_confrontation = false
        version_faceup = false
        val layout_Game: LinearLayout = findViewById(R.id.frame)
        layout_Game.setVisibility(View.INVISIBLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose)
        requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        val layout_Game: LinearLayout = findViewById(R.id.frame)
        // The frame panel starts invisible, so frames cannot be tapped before a version has been
        // picked.
        layout_Game.setVisibility(View.INVISIBLE)

        //////// khu vuc Ads/////////////
        MobileAds.initialize(this) {}

        // The ads SDK is initialized with an empty completion callback, and the banner request is
        // built and loaded without waiting for that callback.
        mAdView = findViewById(R.id.adView)

        val adRequest = AdRequest.Builder().build()

        mAdView.loadAd(adRequest)

        //////// het khu vuc Ads/////////////

        version_counting = false
        version_gamble = false
        version_confrontation = false
        version_faceup = false

        val img_version_counting: ImageView = findViewById(R.id.img_version_counting)

        img_version_counting.setOnClickListener {
            Toast.makeText(this, "Waiting to Load", Toast.LENGTH_SHORT).show()
            version_counting = true
            val layout_Game: LinearLayout = findViewById(R.id.frame)
            layout_Game.setVisibility(View.VISIBLE)

        }

        val img_version_Gamble: ImageView = findViewById(R.id.img_version_gamble)

        img_version_Gamble.setOnClickListener {
            version_gamble = true
            Toast.makeText(this, "Waiting to Load", Toast.LENGTH_SHORT).show()
            val layout_Game: LinearLayout = findViewById(R.id.frame)
            layout_Game.setVisibility(View.VISIBLE)
        }

        val img_version_confrontation: ImageView = findViewById(R.id.img_version_confrontation)
        img_version_confrontation.setOnClickListener {
            version_confrontation = true
            Toast.makeText(this, "Waiting to Load", Toast.LENGTH_SHORT).show()
            val layout_Game: LinearLayout = findViewById(R.id.frame)
            layout_Game.setVisibility(View.VISIBLE)
        }

        val img_version_faceup: ImageView = findViewById(R.id.img_version_faceup)
        img_version_faceup.setOnClickListener {
            Toast.makeText(this, "Waiting to Load", Toast.LENGTH_SHORT).show()
            version_faceup = true
            val layout_Game: LinearLayout = findViewById(R.id.frame)
            layout_Game.setVisibility(View.VISIBLE)
        }
        ////chọn frame/////////////////


        val img_frame1: ImageView = findViewById(R.id.img_frame1)
        img_frame1.setOnClickListener {
            choose = true
            // Frame indices are 0-based: img_frame1 stores 0 and img_frame5 stores 4.
            cl_Declare.choose_frame = 0
            call_game()

        }
        val img_frame2: ImageView = findViewById(R.id.img_frame2)
        img_frame2.setOnClickListener {
            choose = true
            cl_Declare.choose_frame = 1
            call_game()
        }
        val img_frame3: ImageView = findViewById(R.id.img_frame3)
        img_frame3.setOnClickListener {
            choose = true
            cl_Declare.choose_frame = 2
            call_game()
        }

        val img_frame4: ImageView = findViewById(R.id.img_frame4)
        img_frame4.setOnClickListener {
            choose = true
            cl_Declare.choose_frame = 3
            call_game()
        }
        val img_frame5: ImageView = findViewById(R.id.img_frame5)
        img_frame5.setOnClickListener {
            choose = true
            cl_Declare.choose_frame = 4
            call_game()
        }
        ///////hết chọn frame////////////


    }


    /**
     * Checks each version in turn: counting, gamble, confrontation, then face-up. With
     * version_gamble true and the others false, only Version_Gamble is started; if no flag is set,
     * nothing happens. Each start is issued from a new thread.
     */
    fun call_game() {
        if (choose) {
            if (version_counting) {
                val setting = Intent(
                    this,
                    Version_Counting::class.java
                )
                Thread { startActivity(setting) }.start()
            }

            if (choose) {
                if (version_gamble) {
                    val setting = Intent(
                        this,
                        Version_Gamble::class.java
                    )
                    Thread { startActivity(setting) }.start()
                }
            }

            if (choose) {
                if (version_confrontation) {
                    val setting = Intent(
                        this,
                        Version_Confrontation::class.java
                    )
                    Thread { startActivity(setting) }.start()
                }
            }

            if (choose) {
                if (version_faceup) {
                    val setting = Intent(
                        this,
                        Version_FaceUp::class.java
                    )
                    Thread { startActivity(setting) }.start()
                }
            }
        }
    }
}
