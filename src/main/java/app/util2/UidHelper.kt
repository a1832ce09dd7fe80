/*
 * Wraps Android resource lookups, a null-or-"null" string check, a salted repeated MD5 uid digest
 * and a month-and-day zodiac lookup. The companion ResourceUtils holds all of these, including a
 * copy of generateUid, so only the instance generateUid needs a UidHelper object.
 */
package app.util2

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.cyvaza.havefun.framework.R

class UidHelper {

    /**
     * 对 uid 逐个追加盐值做 MD5，再截取三段拼接
     */
    fun generateUid(uid: String): String {
        var hashed : String = uid
        val salts = arrayOf("SALT_1", "SALT_2", "SALT_3", "SALT_4", "SALT_5", "SALT_6")
        // Each round hashes the previous digest with the next salt appended, in array order: round
        // one hashes uid + "SALT_1", and round six hashes the fifth digest + "SALT_6".
        for (str in salts) {
            hashed = Md5Utils.md5Hex(hashed + str)
        }
        // Keeps characters 1–3, 7–9 and 12–14 of the final digest, giving 9 characters; the digest
        // must be at least 15 long or substring throws.
        var result : String =  (hashed.substring(1, 4) + hashed.substring(7, 10) + hashed.substring(12, 15));
        return result;
    }

    companion object ResourceUtils {

        fun getColor(mActivity: Activity, resId: Int): Int {
            val color: Int =  ContextCompat.getColor(mActivity, resId)
            return color
        }

        fun getColor(mFragment: Fragment, resId: Int): Int {
            // activity!! throws if the fragment is not attached to an activity.
            val color: Int = ContextCompat.getColor(mFragment.activity!!, resId)
            return color
        }

        fun getString(mActivity: Activity, resId: Int): String {
            val string = mActivity.resources.getString(resId)
            return string
        }

        fun getString(mFragment: Fragment, resId: Int): String {
            val string = mFragment.resources.getString(resId)
            return string
        }

        fun getDrawable(context: Context, resId: Int): Drawable? {
            val drawable = ContextCompat.getDrawable(context, resId)
            return drawable
        }

        fun isEmptyOrNull(s: String?): Boolean {
            // True for null, the empty string and the text "null" in any letter case, such as
            // "NULL".
            return TextUtils.isEmpty(s) || "null".equals(s, ignoreCase = true)
        }

        /**
         * 对 uid 逐个追加盐值做 MD5，再截取三段拼接
         */
        fun generateUid(uid: String): String {
            var hashed : String = uid
            val salts = arrayOf("SALT_1", "SALT_2", "SALT_3", "SALT_4", "SALT_5", "SALT_6")
            for (str in salts) {
                hashed = Md5Utils.md5Hex(hashed + str)
            }
            var result : String =  (hashed.substring(1, 4) + hashed.substring(7, 10) + hashed.substring(12, 15));
            return result;
        }

        fun getSexLabel(mActivity: Activity, sex: String): String {
            // Only "m" or "M" gives the man label; any other value, including an empty string,
            // gives the woman label.
            return if (("m".equals(sex, ignoreCase = true))) {
                getString(mActivity, R.string.man)
            } else getString(mActivity, R.string.woman)
        }

        /**
         * 根据月、日返回星座名，月份不在 1..12 时返回空串
         */
        fun getZodiacSign(month: Int, day: Int): String {
            var sign = ""

            // Each month splits at one cutoff day, taking the first sign below it and the second
            // otherwise: month 3, day 21 fails day < 21 and gives 白羊座. The day is not
            // range-checked.
            when (month) {
                1 -> sign = if (day < 20) "摩羯座" else "水瓶座"
                2 -> sign = if (day < 19) "水瓶座" else "双鱼座"
                3 -> sign = if (day < 21) "双鱼座" else "白羊座"
                4 -> sign = if (day < 20) "白羊座" else "金牛座"
                5 -> sign = if (day < 21) "金牛座" else "双子座"
                6 -> sign = if (day < 22) "双子座" else "巨蟹座"
                7 -> sign = if (day < 23) "巨蟹座" else "狮子座"
                8 -> sign = if (day < 23) "狮子座" else "处女座"
                9 -> sign = if (day < 23) "处女座" else "天秤座"
                10 -> sign = if (day < 24) "天秤座" else "天蝎座"
                11 -> sign = if (day < 23) "天蝎座" else "射手座"
                12 -> sign = if (day < 22) "射手座" else "摩羯座"
            }

            return sign
        }
    }
}
