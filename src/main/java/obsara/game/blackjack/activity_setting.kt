/*
 * Builds the menu screen in landscape, loads a banner ad and wires four image buttons to intents.
 * Three of them show a toast and start an in-app activity from a new thread. The update button
 * instead starts an ACTION_VIEW intent for the store URL directly on the click, leaving the choice
 * of handler to the system.
 */
package obsara.game.blackjack

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

/**
 * Menu screen: play opens the version chooser, and the other buttons open obsara_2, the VietNam
 * picture screen and this app's store page.
 */
class activity_setting : AppCompatActivity() {

    /**
     * Assigned in onCreate before loadAd; because it is lateinit, reading it before that throws.
     */
    lateinit var mAdView: AdView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)

        requestedOrientation = //xoay màn hình
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE //nằm ngang màn hình - mặcđịnh

        //////// khu vuc Ads/////////////
        MobileAds.initialize(this) {}

        mAdView = findViewById(R.id.adView)

        val adRequest = AdRequest.Builder().build()

        mAdView.loadAd(adRequest)

        //////// het khu vuc Ads/////////////

        val img_bt_play: ImageView = findViewById(R.id.bt_play)
        // Play leads to activity_choose, where a version and a frame are picked before a game
        // starts.
        img_bt_play.setOnClickListener {
            Toast.makeText(this, "Waiting to Load", Toast.LENGTH_SHORT).show()
            val setting = Intent(
                this,
                activity_choose::class.java
            )
            Thread { startActivity(setting) }.start()

        }

        val img_bt_obsara: ImageView = findViewById(R.id.bt_obsara)
        img_bt_obsara.setOnClickListener {
            Toast.makeText(this, "Waiting to Load", Toast.LENGTH_SHORT).show()
            val setting = Intent(
                this,
                obsara_2::class.java
            )
            Thread { startActivity(setting) }.start()
        }

        val img_vietnam: ImageView = findViewById(R.id.bt_vietnam)
        img_vietnam.setOnClickListener {
            Toast.makeText(this, "Waiting to Load", Toast.LENGTH_SHORT).show()
            val setting = Intent(
                this,
                VietNam::class.java
            )
            Thread { startActivity(setting) }.start()
        }

        val img_update: ImageView = findViewById(R.id.bt_update)
        img_update.setOnClickListener {
            Toast.makeText(this, "Waiting to Load", Toast.LENGTH_SHORT).show()
            // ACTION_VIEW with an https URI opens whichever installed app handles it, such as the
            // store or a browser. If no app handles it, startActivity throws
            // ActivityNotFoundException.
            var inn = Intent(Intent.ACTION_VIEW)
            inn.data = Uri.parse("https://play.google.com/store/apps/details?id=obsara.game.blackjack")
            startActivity(inn)

        }

    }


}
