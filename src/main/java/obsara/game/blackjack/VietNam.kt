/*
 * Shows one picture at a time from cl_Declare.pict_vietnam and marks each shown index in
 * cl_Declare.vn_show, so no picture repeats until all have appeared. Every loop here covers
 * 0..dem_vietnam inclusive, so both arrays need at least dem_vietnam + 1 entries.
 */
package obsara.game.blackjack

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity

class VietNam : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vietnam)

        requestedOrientation = //xoay màn hình
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE //nằm ngang màn hình - mặcđịnh

        val img_show: ImageView = findViewById(R.id.img_show)



        // If this random index is already marked, nothing is set and the layout's own image stays
        // until the first tap.
        var vt = (0..cl_Declare.dem_vietnam).random()
        if (!cl_Declare.vn_show[vt]) { //show lần đầu.
            cl_Declare.vn_show[vt] = true
            img_show.setImageResource(cl_Declare.pict_vietnam[vt])
        }
        img_show.setOnClickListener {

            while (true) {
                // Clearing all marks once check finds no unshown index keeps the loop from
                // spinning forever.
                if (!check()) {
                    clear()
                }
                //khai báo
                vt = (0..cl_Declare.dem_vietnam).random()
                // Each pass tries three indices: vt anywhere, vt2 from vt to the end, and vt3
                // below vt. With dem_vietnam = 4 and vt = 3, vt2 is 3 or 4 and vt3 is 0 to 2. When
                // vt is 0 or 1, vt3 keeps the whole range.
                val vt2 = (vt..cl_Declare.dem_vietnam).random()
                var vt3 = (0..cl_Declare.dem_vietnam).random()
                if (vt > 1) {
                    vt3 = (0..vt - 1).random()
                }

                if (!cl_Declare.vn_show[vt]) {
                    cl_Declare.vn_show[vt] = true
                    img_show.setImageResource(cl_Declare.pict_vietnam[vt])
                    break
                }
                if (!cl_Declare.vn_show[vt2]) {
                    cl_Declare.vn_show[vt2] = true
                    img_show.setImageResource(cl_Declare.pict_vietnam[vt2])
                    break
                }
                if (!cl_Declare.vn_show[vt3]) {
                    cl_Declare.vn_show[vt3] = true
                    img_show.setImageResource(cl_Declare.pict_vietnam[vt3])
                    break
                }
            }
        }
    }

    /**
     * Returns true while any index in 0..dem_vietnam is still unmarked.
     */
    fun check(): Boolean {
        var cn = false
        for (i in 0..cl_Declare.dem_vietnam) {//bắt đầu từ 0 kết thúc ở cl_Declare.dem_vietnam
            if (!cl_Declare.vn_show[i]) {
                cn = true
            }
        }
        return cn
    }

    fun clear() {
        for (item in 0..cl_Declare.dem_vietnam) {
            cl_Declare.vn_show[item] = false
        }
    }

}
