/*
 * Shows a landscape screen with a banner ad and a set of image buttons, each of which opens a
 * fixed web or store page in whatever app handles viewing links. onCreate does all the work: it
 * inflates the layout, requests the ad, then wires every button to one shared view intent whose
 * data is replaced just before each launch.
 */
package obsara.game.blackjack

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

class obsara_2 : AppCompatActivity(){

    /**
     * Assigned in onCreate before loadAd is called; because it is lateinit, reading it any earlier
     * throws.
     */
    lateinit var mAdView: AdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_obsara)
        // Requested after the layout is set. If the device is not already in landscape, the
        // activity may be recreated and onCreate runs again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)

        // The completion callback is empty, so the ad request below goes out without waiting for
        // initialization to finish.
        MobileAds.initialize(this) {}
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest);

        // One intent is reused by all listeners, and each click sets its own link with setData
        // right before startActivity. Because of this, the link must always be set before the
        // launch in each listener.
        val openURL = Intent(android.content.Intent.ACTION_VIEW)

        // If no installed app can view the link, startActivity throws ActivityNotFoundException.
        findViewById<ImageButton>(R.id.imgbt_facebook).setOnClickListener {
            Toast.makeText(this, "Waiting to Load", Toast.LENGTH_SHORT).show()
            openURL.setData(Uri.parse("https://www.facebook.com/example-page/?modal=admin_todo_tour"))
            startActivity(openURL)
        }

        // Looked up as ImageView while most neighbours use ImageButton. This works for either
        // widget because ImageButton extends ImageView, but the requested type must be the layout
        // widget's class or a parent of it.
        findViewById<ImageView>(R.id.imgbt_youtube).setOnClickListener {
            Toast.makeText(this, "Waiting to Load", Toast.LENGTH_SHORT).show()
            openURL.setData(Uri.parse("https://www.youtube.com/channel/example-channel?view_as=subscriber"))
            startActivity(openURL)
        }

        findViewById<ImageButton>(R.id.imgbt_loserplayer).setOnClickListener {
            Toast.makeText(this, "Waiting to Load", Toast.LENGTH_SHORT).show()
            openURL.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.game.loserplayer"))
            startActivity(openURL)
        }

        findViewById<ImageButton>(R.id.imgbt_blackjack).setOnClickListener {
            Toast.makeText(this, "Waiting to Load", Toast.LENGTH_SHORT).show()
            openURL.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.game.blackjack"))
            startActivity(openURL)
        }

        findViewById<ImageButton>(R.id.imgbt_tank).setOnClickListener {
            Toast.makeText(this, "Waiting to Load", Toast.LENGTH_SHORT).show()
            openURL.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.game.tank"))
            startActivity(openURL)
        }

        findViewById<ImageButton>(R.id.imgbt_angryface).setOnClickListener {
            Toast.makeText(this, "Waiting to Load", Toast.LENGTH_SHORT).show()
            openURL.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.game.bomb"))
            startActivity(openURL)
        }

        findViewById<ImageView>(R.id.imgbt_rememberme).setOnClickListener {
            Toast.makeText(this, "Waiting to Load", Toast.LENGTH_SHORT).show()
            openURL.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.game.rememberme"))
            startActivity(openURL)
        }

        findViewById<ImageView>(R.id.imgbt_aircraftfighting).setOnClickListener {
            Toast.makeText(this, "Waiting to Load", Toast.LENGTH_SHORT).show()
            openURL.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.game.aircraft"))
            startActivity(openURL)
        }
    }
}
