/*
 * Keeps process-wide settings and small helpers: lazily built WXAPIFactory clients, phone-number
 * and expiry checks, splitting of <s>…</s> speech text into pieces near 100 characters, GMT date
 * formatting, inset, bitmap and pixel conversions, and a persisted device id. Its lazies read
 * AppGlobals.application on first use, so that must be set before any of them is touched.
 */
package app

import android.graphics.Bitmap
import android.media.MediaDrm
import android.media.UnsupportedSchemeException
import android.net.Uri
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Size
import androidx.core.view.WindowInsetsCompat
import app.util.PreferencesHelper
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.regex.Pattern
import kotlin.math.ceil

object AppUtils {

    private val wxApi = lazy {
        val api = WXAPIFactory.createWXAPI(AppGlobals.application, "YOUR_WECHAT_APP_ID", true)
        api.registerApp("YOUR_WECHAT_APP_ID")
        api
    }

    /**
     * Reads channel only on the first getWxApiCustom call; assigning channel afterwards leaves the
     * already registered client unchanged.
     */
    private val wxApiCustom = lazy {
        val api = WXAPIFactory.createWXAPI(AppGlobals.application, channel, true)
        api.registerApp(channel)
        api
    }

    var channel = ""

    var ossPrefix = ""

    var userId = ""

    var analyticsEnabled = true

    var loggedIn = false

    var deviceCode = ""

    var appKey = ""

    var versionName = ""

    var versionCode = 0

    val externalImageUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    val internalImageUri: Uri = MediaStore.Images.Media.INTERNAL_CONTENT_URI
    val externalVideoUri: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    val internalVideoUri: Uri = MediaStore.Video.Media.INTERNAL_CONTENT_URI
    val externalAudioUri: Uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
    val internalAudioUri: Uri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI

    fun getWxApi() = wxApi.value

    fun getWxApiCustom() = wxApiCustom.value

    /**
     * True only for exactly 11 ASCII digits starting with 1; a leading +, spaces or any other
     * length fail.
     */
    fun isPhoneNumber(phone: String): Boolean {
        val pattern = Pattern.compile("^[1][0-9]{10}$")
        return pattern.matcher(phone).matches()
    }

    /**
     * Reads the value as yyyy-MM-dd HH:mm:ss in GMT and is true once the current time is at or
     * past it; an empty string gives false, and text the format cannot parse throws
     * ParseException.
     */
    fun isTimeReached(exipredAt: String): Boolean {
        if (!exipredAt.isNullOrEmpty()) {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            sdf.timeZone = TimeZone.getTimeZone("GMT")
            val date = sdf.parse(exipredAt) ?: return false
            return System.currentTimeMillis() >= date.time
        }
        return false
    }

    /**
     * Works on the part between the first <s> and the following </s>. Empty text yields one empty
     * string, and an inner part of up to 100 characters comes back whole. Longer parts are split
     * on Chinese and ASCII commas, full stops, exclamation and question marks, which are dropped;
     * short sentences are joined, each with a trailing space, and the buffer is flushed before
     * adding one would reach 100.
     */
    fun splitSpeechText(text: String): List<String> {
        val result = mutableListOf<String>()
        if (text.isEmpty()) {
            result.add("")
            return result
        }
        val start = text.indexOf("<s>") + 3
        val ssml = text.subSequence(start, text.indexOf("</s>", start))
        if (ssml.length > 100) {
            val sentences = ssml.split("，", "。", "！", "？", ",", ".", "!", "?")
            val strList = StringBuilder()
            for ((index, text2) in sentences.withIndex()) {
                if (text2.length > 100) {
                    if (strList.isNotEmpty()) {
                        result.add(strList.toString())
                        strList.setLength(0)
                    }
                    // Cut the long sentence into chunks of at most 100 characters
                    val n = ceil(text2.length * 0.01).toInt()
                    for (i in 0 until n) {
                        result.add(
                            if (i * 100 + 100 > text2.length) text2.substring(i * 100) else text2.substring(
                                i * 100,
                                i * 100 + 100
                            )
                        )
                    }
                } else {
                    if (strList.length + text2.length >= 100) {
                        result.add(strList.toString())
                        strList.setLength(0)
                    }
                    strList.append(text2)
                    strList.append(" ")
                    if (index == sentences.size - 1) {
                        result.add(strList.toString())
                    }
                }
            }
        } else {
            result.add(ssml.toString())
        }
        return result
    }

    fun formatGmtDate(time: Long, pattern: String): String {
        val date = Date(time)
        val sdf = SimpleDateFormat(pattern, Locale.getDefault())
        sdf.timeZone = TimeZone.getTimeZone("GMT")
        return sdf.format(date)
    }

    fun getInsetsTop(insets: WindowInsetsCompat?): Int {
        return insets?.getInsets(WindowInsetsCompat.Type.statusBars())?.top ?: 0
    }

    fun getInsetsBottom(insets: WindowInsetsCompat?): Int {
        return insets?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom ?: 0
    }

    /**
     * Always encodes as PNG; with recycle true the bitmap is recycled after its bytes are written,
     * so callers must not draw it afterwards.
     */
    fun compressBitmap(bmp: Bitmap, recycle: Boolean): ByteArray {
        val baos = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos)
        if (recycle) bmp.recycle()
        val result = baos.toByteArray()
        try {
            baos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    fun makeUniqueName(type: String): String {
        return type + System.currentTimeMillis()
    }

    /**
     * Adding 0.5 rounds positive results to the nearest pixel: 10 dp at density 2.75 is 27.5 + 0.5
     * = 28 px. Unlike displayMetrics2, it reads the metrics on every call.
     */
    fun dpToPx(dp: Float): Int {
        val displayMetrics = AppGlobals.application.resources.displayMetrics
        return (dp * displayMetrics.density + 0.5f).toInt()
    }

    private val displayMetrics = lazy {
        AppGlobals.application.resources.displayMetrics
    }

    val displayMetrics2: DisplayMetrics
        get() = displayMetrics.value

    val screenWidth: Int
        get() = displayMetrics2.widthPixels

    val screenSize: Size
        get() {
            val w = displayMetrics2.widthPixels
            val h = displayMetrics2.heightPixels
            return Size(w, h)
        }

    /**
     * Returns the value stored under "uuid" or, when it is absent or empty, derives one from
     * readDrmDeviceId and saves it with apply, which writes asynchronously. An empty derived id is
     * stored too, so the next call runs the derivation again.
     */
    fun getOrCreateUuid(): String {
        val sp = PreferencesHelper.preferences
        var uuid = sp.getString("uuid", "")
        if (uuid.isNullOrEmpty()) {
            uuid = readDrmDeviceId()
            val editor = sp.edit()
            editor.putString("uuid", uuid)
            editor.apply()
        }
        return uuid
    }

    /**
     * Joins the signed decimal value of each byte with no separator, so bytes -1 and 16 give
     * "-116". Only UnsupportedSchemeException is caught and turned into an empty string; other
     * exceptions propagate.
     */
    fun readDrmDeviceId(): String {
        val uuid = UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L)
        return try {
            val mediaDrm = MediaDrm(uuid)
            val deviceUniqueId = mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID)
            val sb = StringBuilder()
            for (b in deviceUniqueId) {
                sb.append(b)
            }
            sb.toString()
        } catch (e: UnsupportedSchemeException) {
            e.printStackTrace()
            ""
        }
    }

}
