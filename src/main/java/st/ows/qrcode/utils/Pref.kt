/*
 * Keeps the app's settings in a private SharedPreferences file named "QRCode": beep, vibrate,
 * flash, scan type, language, rating state and camera-permission tracking. init must run before
 * any accessor, because preferences is lateinit and reading it earlier throws
 * UninitializedPropertyAccessException. Each setting is a Pair of stored key and default value.
 * Getters return that default while the key is absent. Setters go through the private edit helper,
 * which writes with apply.
 */
package st.ows.qrcode.utils

import android.content.Context
import android.content.SharedPreferences

object Pref {
    /**
     * first is the stored key; second is the default returned while the key has never been
     * written.
     */
    private val IS_BEEP = Pair("is_beep", false)
    private val IS_VIBRATE = Pair("is_vibrate", false)
    private val IS_FLASH = Pair("is_flash", false)
    private val IS_RATED = Pair("is_rated", false)
    private val TYPE = Pair("type", "SCAN")

    private val LOCALIZE_CODE = Pair("localize_code", "en")
    private var COUNT_RATE = Pair("count_rate", 0)
    private val LOCALIZE_NAME = Pair("localize_name", "English")
    private val SECOND_DENIES_IN_CAMERA_PERMISSION =
        Pair("second_denies_camera_permission", 0)
    private val IS_GRANTED_CAMERA_PERMISSION = Pair("is_granted_camera_permission", false)

    /**
     * Assigned only in init; a second init call simply replaces it with the same named file.
     */
    private lateinit var preferences: SharedPreferences

    private const val MODE = Context.MODE_PRIVATE
    private const val NAME = "QRCode"

    fun init(context: Context) {
        preferences = context.getSharedPreferences(NAME, MODE)
    }

    /**
     * Inside this helper, the no-argument edit() resolves to the SharedPreferences member, so each
     * setter opens one editor, runs its puts and calls apply, which updates memory at once and
     * writes to disk in the background.
     */
    private inline fun SharedPreferences.edit(operation: (SharedPreferences.Editor) -> Unit) {
        val editor = edit()
        operation(editor)
        editor.apply()
    }

    fun isBeep() = preferences.run {
        getBoolean(IS_BEEP.first, IS_BEEP.second)
    }

    fun setBeep(value: Boolean) = preferences.edit {
        it.putBoolean(IS_BEEP.first, value)
    }

    fun isVibrate() = preferences.run {
        getBoolean(IS_VIBRATE.first, IS_VIBRATE.second)
    }

    fun setVibrate(value: Boolean) = preferences.edit {
        it.putBoolean(IS_VIBRATE.first, value)
    }

    var isRated: Boolean
        get() = preferences.run {
            getBoolean(IS_RATED.first, IS_RATED.second)
        }
        set(value) = preferences.edit {
            it.putBoolean(IS_RATED.first, value)
        }

    var secondDeniesCameraPermission: Int
        get() = preferences.run {
            getInt(SECOND_DENIES_IN_CAMERA_PERMISSION.first, SECOND_DENIES_IN_CAMERA_PERMISSION.second)
        }
        set(value) = preferences.edit {
            it.putInt(SECOND_DENIES_IN_CAMERA_PERMISSION.first, value)
        }

    var localizeCode: String?
        get() = preferences.run {
            getString(LOCALIZE_CODE.first, LOCALIZE_CODE.second)
        }
        set(value) = preferences.edit {
            it.putString(LOCALIZE_CODE.first, value)
        }

    var localizeName: String?
        get() = preferences.run {
            getString(LOCALIZE_NAME.first, LOCALIZE_NAME.second)
        }
        set(value) = preferences.edit {
            it.putString(LOCALIZE_NAME.first, value)
        }

    var type: String?
        get() = preferences.run {
            getString(TYPE.first, TYPE.second)
        }
        set(value) = preferences.edit {
            it.putString(TYPE.first, value)
        }

    /**
     * Plain stored integer; nothing here increments it, so callers must read, change and write it
     * back themselves.
     */
    var countRate: Int
        get() = preferences.run {
            getInt(COUNT_RATE.first, COUNT_RATE.second)
        }
        set(value) = preferences.edit {
            it.putInt(COUNT_RATE.first, value)
        }

    fun isFlash() = preferences.run {
        getBoolean(IS_FLASH.first, IS_FLASH.second)
    }

    fun setFlash(value: Boolean) = preferences.edit {
        it.putBoolean(IS_FLASH.first, value)
    }

    var grantedCameraPermission: Boolean
        get() = preferences.run {
            getBoolean(IS_GRANTED_CAMERA_PERMISSION.first, IS_GRANTED_CAMERA_PERMISSION.second)
        }
        set(value) = preferences.edit {
            it.putBoolean(IS_GRANTED_CAMERA_PERMISSION.first, value)
        }

}
