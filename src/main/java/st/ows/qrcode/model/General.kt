/*
 * Holds one scanned or created code as a flat serializable record, and turns it into screen text,
 * raw payload strings and Android intents. createType decides which fields are read. The secondary
 * constructors fill the record in one of four ways: with defaults, by copying another General, or
 * from a Create or History record. For contacts, the Create and History constructors also rebuild
 * contact by running the ZXing parser over code as a vCard or a MeCard. Private getters such as
 * getAddress, getPhone and getEmail read contact for ADDRESSBOOK and the plain fields otherwise,
 * and the setX methods, getCode, content and the action methods read through them. Most action
 * methods start an Intent and then record a tracking label through AnalyticsHelper.
 */
package st.ows.qrcode.model

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import android.provider.ContactsContract
import android.webkit.URLUtil
import android.widget.EditText
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.result.AddressBookParsedResult
import com.google.zxing.client.result.ParsedResultType
import com.google.zxing.client.result.ResultParser
import java.io.Serializable
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Locale
import st.ows.qrcode.QRCodeApp
import st.ows.qrcode.R
import st.ows.qrcode.extensions.stringToMap
import st.ows.qrcode.extensions.toLogConsole
import st.ows.qrcode.extensions.toText
import st.ows.qrcode.utils.AnalyticsHelper
import st.ows.qrcode.utils.Utils

/**
 * The class has no primary constructor, so the property initializers below run first, and each
 * secondary constructor's body then overwrites them.
 */
class General : Serializable {
    var contentUnique: String? = null
    var id: Int = 0
    var email: String? = null
    var subject: String? = null
    var message: String? = null
    var phone: String? = null
    /**
     * lat and lon are read only by the GEO payload in getCode, which writes them as geo:lat,lon.
     */
    var lat = 0.0
    var lon = 0.0
    /**
     * The event bounds are epoch milliseconds and may be null. The display getters replace null
     * with 0 before formatting, while addToEvents passes the values as they are.
     */
    var startEventMilliseconds: Long? = 0L
    var endEventMilliseconds: Long? = 0L
    /**
     * Search text for GEO codes. getCode appends it after ?q=, and content() shows it as the
     * preview.
     */
    var query: String? = null
    var title: String? = null
    var location: String? = null
    var description: String? = null
    /**
     * Text forms of the event bounds, written unchanged into the DTSTART and DTEND lines of
     * getCode. The screen shows the millisecond fields instead.
     */
    var startEvent: String? = null
    var endEvent: String? = null
    /**
     * Chooses the date-only pattern in getStartEvent and getEndEvent, and becomes the ALL_DAY
     * extra in addToEvents.
     */
    var allDay = false
    var fullName: String? = null
    var address: String? = null
    /**
     * Holds the plain text for TEXT, ISBN and PRODUCT, and is the fallback payload for any type
     * that getCode or getClipboard does not list. The Create and History constructors fill it from
     * their text field.
     */
    var textProductIdIsbn: String? = null
    var ssId: String? = null
    var password: String? = null
    var url: String? = null
    var hidden: Boolean = false
    /**
     * Decides which fields the getters, getCode, title, icon and content read. Readers that need a
     * value substitute TEXT when this is null.
     */
    var createType: ParsedResultType? = null
    /**
     * Set to CREATE by the no-argument constructor and to NONE when built from Create or History.
     * The copy constructor carries it over unchanged.
     */
    var enumImplement: EnumImplement? = null
    /**
     * Stored as the enum constant's name string, with QR_CODE as the default.
     */
    var barcodeFormat: String? = null
    var favorite: Boolean = false
    /**
     * The three timestamps are epoch milliseconds. Only createdDateTime is formatted for display
     * here, through viewCreatedDateTime.
     */
    var updatedDateTime: Long? = null
    var createdDateTime: Long? = null
    var hiddenDatetime: Long? = null
    var isSynced: Boolean = false
    /**
     * uuId and code have no initializer, so every constructor must assign both. Only the
     * no-argument constructor makes a new id through Utils.getUUId(); the other constructors copy
     * it.
     */
    var uuId: String?
    var code: String?
    var contact: Contact? = null
    var note: String? = null
    var username: String? = null
    /**
     * Goes into the T: part of the Wi-Fi payload and is shown by setSecurityType. The no-argument
     * constructor leaves it null.
     */
    var networkEncryption: String? = null

    /**
     * Builds an empty TEXT record in QR_CODE format, with a fresh UUID and an empty Contact. All
     * three timestamps get the same current instant, so created, updated and hidden times compare
     * equal at first.
     */
    constructor() {
        this.id = 0
        this.email = ""
        this.subject = ""
        this.message = ""
        this.phone = ""
        this.lat = 0.0
        this.lon = 0.0
        this.startEventMilliseconds = 0
        this.endEventMilliseconds = 0
        this.query = ""
        this.title = ""
        this.location = ""
        this.description = ""
        this.startEvent = ""
        this.endEvent = ""
        this.allDay = false
        this.fullName = ""
        this.address = ""
        this.textProductIdIsbn = ""
        this.ssId = ""
        this.password = ""
        this.url = ""
        this.hidden = false
        this.createType = ParsedResultType.TEXT
        this.enumImplement = EnumImplement.CREATE
        this.barcodeFormat = BarcodeFormat.QR_CODE.name
        this.favorite = false
        val currentTimeMillis = System.currentTimeMillis()
        this.updatedDateTime = currentTimeMillis
        this.createdDateTime = currentTimeMillis
        this.hiddenDatetime = currentTimeMillis
        this.enumImplement = EnumImplement.CREATE
        this.isSynced = false
        this.uuId = Utils.getUUId()
        this.code = ""
        this.contact = Contact()
        this.note = ""
        this.username = ""
    }

    /**
     * Copies every field from mGeneral one by one. A null argument is replaced by a new default
     * General, so the copy then gets a fresh UUID and current timestamps instead of failing.
     */
    constructor(mGeneral: General?) : super() {
        val original = mGeneral
        var mGeneral = mGeneral
        if (mGeneral == null) {
            mGeneral = General()
        }
        this.id = mGeneral.id
        this.email = mGeneral.email
        this.subject = mGeneral.subject
        this.message = mGeneral.message
        this.phone = mGeneral.phone
        this.lat = mGeneral.lat
        this.lon = mGeneral.lon
        this.startEventMilliseconds = mGeneral.startEventMilliseconds
        this.endEventMilliseconds = mGeneral.endEventMilliseconds
        this.query = mGeneral.query
        this.title = mGeneral.title
        this.location = mGeneral.location
        this.description = mGeneral.description
        this.startEvent = mGeneral.startEvent
        this.endEvent = mGeneral.endEvent
        this.allDay = mGeneral.allDay
        this.fullName = mGeneral.fullName
        this.address = mGeneral.address
        this.textProductIdIsbn = mGeneral.textProductIdIsbn
        this.ssId = mGeneral.ssId
        this.password = mGeneral.password
        this.networkEncryption = mGeneral.networkEncryption
        this.url = mGeneral.url
        this.hidden = mGeneral.hidden
        this.createType = mGeneral.createType
        this.barcodeFormat = mGeneral.barcodeFormat
        this.favorite = mGeneral.favorite
        this.updatedDateTime = mGeneral.updatedDateTime
        this.createdDateTime = mGeneral.createdDateTime
        this.hiddenDatetime = mGeneral.hiddenDatetime
        this.enumImplement = mGeneral.enumImplement
        this.isSynced = mGeneral.isSynced
        this.uuId = mGeneral.uuId
        this.code = mGeneral.code
        // contact is read from the argument as passed, not from the default replacement. A null
        // argument therefore leaves contact null; otherwise the copy and the source share one
        // Contact object, so editing it through either record changes both.
        this.contact = original?.contact
        this.note = mGeneral.note
        this.username = mGeneral.username
    }

    /**
     * Maps a Create record onto this one. The text field goes to textProductIdIsbn, and null event
     * times become 0.
     */
    constructor(mCreate: Create) {
        this.id = mCreate.id
        this.email = mCreate.email
        this.subject = mCreate.subject
        this.message = mCreate.message
        this.phone = mCreate.phone
        this.lat = mCreate.lat
        this.lon = mCreate.lon
        this.startEventMilliseconds = mCreate.startEventMilliseconds ?: 0
        this.endEventMilliseconds = mCreate.endEventMilliseconds ?: 0
        this.query = mCreate.query
        this.title = mCreate.title
        this.location = mCreate.location
        this.description = mCreate.description
        this.startEvent = mCreate.startEvent
        this.endEvent = mCreate.endEvent
        this.allDay = mCreate.allDay
        this.fullName = mCreate.fullName
        this.address = mCreate.address
        this.textProductIdIsbn = mCreate.text
        this.ssId = mCreate.ssId
        this.password = mCreate.password
        this.networkEncryption = mCreate.networkEncryption
        this.url = mCreate.url
        this.hidden = mCreate.hidden
        // valueOf throws IllegalArgumentException for any name that is not a ParsedResultType
        // constant. Only a null name falls back to TEXT.
        this.createType = ParsedResultType.valueOf(
            mCreate.createType ?: ParsedResultType.TEXT.name
        )
        this.barcodeFormat = mCreate.barcodeFormat
        this.favorite = mCreate.favorite
        this.updatedDateTime = mCreate.updatedDateTime
        this.createdDateTime = mCreate.createdDateTime
        this.hiddenDatetime = mCreate.hiddenDatetime
        // Records built from stored data are marked NONE, not CREATE.
        this.enumImplement = EnumImplement.NONE
        this.isSynced = mCreate.isSynced
        this.uuId = mCreate.uuId
        // code and createType must be set before the block below, because both parsers read code.
        this.code = mCreate.code
        this.note = mCreate.note
        this.username = mCreate.username
        // The contact is rebuilt from the raw code: a payload that starts with BEGIN:VCARD goes to
        // onParseVCard, and anything else goes to onParseMeCard. Each parser also assigns
        // this.contact itself and returns it, so when parsing throws, contact keeps its earlier
        // value, which here is null.
        if (createType === ParsedResultType.ADDRESSBOOK) {
            contact = if (isVcard) {
                onParseVCard()
            } else {
                onParseMeCard()
            }
        }
    }

    /**
     * Same mapping as the Create constructor, field for field. This includes the
     * text-to-textProductIdIsbn rename, the TEXT fallback for a null type, NONE as enumImplement
     * and the contact rebuild at the end.
     */
    constructor(mHistory: History) {
        this.id = mHistory.id
        this.email = mHistory.email
        this.subject = mHistory.subject
        this.message = mHistory.message
        this.phone = mHistory.phone
        this.lat = mHistory.lat
        this.lon = mHistory.lon
        this.startEventMilliseconds = mHistory.startEventMilliseconds ?: 0
        this.endEventMilliseconds = mHistory.endEventMilliseconds ?: 0
        this.query = mHistory.query
        this.title = mHistory.title
        this.location = mHistory.location
        this.description = mHistory.description
        this.startEvent = mHistory.startEvent
        this.endEvent = mHistory.endEvent
        this.allDay = mHistory.allDay
        this.fullName = mHistory.fullName
        this.address = mHistory.address
        this.textProductIdIsbn = mHistory.text
        this.ssId = mHistory.ssId
        this.password = mHistory.password
        this.networkEncryption = mHistory.networkEncryption
        this.url = mHistory.url
        this.hidden = mHistory.hidden
        this.createType = ParsedResultType.valueOf(
            mHistory.createType ?: ParsedResultType.TEXT.name
        )
        this.barcodeFormat = mHistory.barcodeFormat
        this.favorite = mHistory.favorite
        this.updatedDateTime = mHistory.updatedDateTime
        this.createdDateTime = mHistory.createdDateTime
        this.hiddenDatetime = mHistory.hiddenDatetime
        this.enumImplement = EnumImplement.NONE
        this.isSynced = mHistory.isSynced
        this.uuId = mHistory.uuId
        this.code = mHistory.code
        this.note = mHistory.note
        this.username = mHistory.username
        if (createType === ParsedResultType.ADDRESSBOOK) {
            contact = if (isVcard) {
                onParseVCard()
            } else {
                onParseMeCard()
            }
        }
    }

    /**
     * Picks the address by type: the first contact address for ADDRESSBOOK, location for CALENDAR,
     * and address otherwise. StringBuilder.append of a null String writes the four letters null,
     * so a missing value comes back as the text "null", not as an empty string; isMyCard relies on
     * this.
     */
    private val getAddress: String
        get() {
            val mAddress = StringBuilder()
            if (createType === ParsedResultType.ADDRESSBOOK) {
                mAddress.append(contact?.addresses?.values?.firstOrNull()?.addressValue)
            } else if (createType === ParsedResultType.CALENDAR) {
                mAddress.append(location)
            } else {
                mAddress.append(address)
            }
            return mAddress.toString()
        }

    /**
     * For ADDRESSBOOK this takes the first value of contact.phones in that map's iteration order,
     * and otherwise the phone field. As in getAddress, a missing value yields the text "null".
     */
    private val getPhone: String
        get() {
            val mPhone = StringBuilder()
            if (createType === ParsedResultType.ADDRESSBOOK) {
                mPhone.append(contact?.phones?.values?.firstOrNull())
            } else {
                mPhone.append(phone)
            }
            return mPhone.toString()
        }

    /**
     * Same rule for email: the first contact email for ADDRESSBOOK, the email field otherwise, and
     * "null" when nothing is there.
     */
    private val getEmail: String
        get() {
            val mEmail = StringBuilder()
            if (createType === ParsedResultType.ADDRESSBOOK) {
                mEmail.append(contact?.emails?.values?.firstOrNull())
            } else {
                mEmail.append(email)
            }
            return mEmail.toString()
        }

    /**
     * Calling toString on the nullable result turns a missing name into the text "null". setName
     * and content() show this value.
     */
    val getName: String
        get() = if (createType === ParsedResultType.ADDRESSBOOK) {
            contact?.fullName
        } else {
            fullName
        }.toString()

    /**
     * Unlike the getters above, this one returns null itself and not the text "null", since it
     * builds no string.
     */
    private val getNote: String?
        get() = if (createType === ParsedResultType.ADDRESSBOOK) {
            contact?.note
        } else {
            note
        }

    /**
     * Each setX below fills one field of the detail screen and then disables the EditText, so the
     * screen shows the values read-only.
     */
    fun setText(editText: EditText) {
        editText.setText(textProductIdIsbn)
        editText.isEnabled = false
    }

    /**
     * Unlike the other setters, this one takes its text from the caller and leaves the field
     * enabled.
     */
    fun setClipboard(editText: EditText, data: String) {
        editText.setText(data)
    }

    fun setURL(editText: EditText) {
        editText.setText(url)
        editText.isEnabled = false
    }

    /**
     * Goes through getName, so a contact shows contact.fullName and any other type shows the
     * fullName field.
     */
    fun setName(editText: EditText) {
        editText.setText(getName)
        editText.isEnabled = false
    }

    fun setUsername(editText: EditText) {
        editText.setText(username)
        editText.isEnabled = false
    }

    /**
     * Goes through getPhone, so a contact shows its first stored number.
     */
    fun setPhoneNumber(editText: EditText) {
        editText.setText(getPhone)
        editText.isEnabled = false
    }

    fun setMessage(editText: EditText) {
        editText.setText(message)
        editText.isEnabled = false
    }

    /**
     * Goes through getEmail, so a contact shows its first stored email.
     */
    fun setEmail(editText: EditText) {
        editText.setText(getEmail)
        editText.isEnabled = false
    }

    /**
     * Goes through getAddress, so a calendar event shows its location here.
     */
    fun setAddress(editText: EditText) {
        editText.setText(getAddress)
        editText.isEnabled = false
    }

    fun setNote(editText: EditText) {
        editText.setText(getNote)
        editText.isEnabled = false
    }

    /**
     * Mirrors allDay on the switch and locks it.
     */
    fun setSwitchButton(compat: SwitchCompat) {
        compat.isChecked = allDay
        compat.isEnabled = false
    }

    /**
     * Reads contact whatever createType is, and gives null when there is no contact.
     */
    val getOrg: String?
        get() {
            return contact?.company
        }

    fun setOrg(editText: EditText) {
        editText.setText(getOrg)
        editText.isEnabled = false
    }

    /**
     * Like getOrg, this reads contact directly and is null without one.
     */
    val getBirthday: String?
        get() {
            return contact?.birthday
        }

    fun setBirthday(editText: EditText) {
        editText.setText(getBirthday)
        editText.isEnabled = false
    }

    fun setSubject(editText: EditText) {
        editText.setText(subject)
        editText.isEnabled = false
    }

    /**
     * Shows message, the same field as setMessage.
     */
    fun setContent(editText: EditText) {
        editText.setText(message)
        editText.isEnabled = false
    }

    fun setNetworkName(editText: EditText) {
        editText.setText(ssId)
        editText.isEnabled = false
    }

    fun setPassword(editText: EditText) {
        editText.setText(password)
        editText.isEnabled = false
    }

    fun setSecurityType(editText: EditText) {
        editText.setText(networkEncryption)
        editText.isEnabled = false
    }

    /**
     * Formats startEventMilliseconds through Utils.getDisplayEvent. All-day events use the pattern
     * d MMM yyyy, and other events add HH:mm; null becomes 0. The formatters are built fresh on
     * every read, in the default locale.
     */
    private val getStartEvent: String
        get() {
            val simpleTimeFormat = SimpleDateFormat("d MMM yyyy HH:mm", Locale.getDefault())
            val simpleDateFormat = SimpleDateFormat("d MMM yyyy", Locale.getDefault())
            return if (allDay) {
                Utils.getDisplayEvent(startEventMilliseconds ?: 0, simpleDateFormat)
            } else {
                Utils.getDisplayEvent(startEventMilliseconds ?: 0, simpleTimeFormat)
            }
        }

    /**
     * Same rule as getStartEvent, applied to endEventMilliseconds.
     */
    private val getEndEvent: String
        get() {
            val simpleTimeFormat = SimpleDateFormat("d MMM yyyy HH:mm", Locale.getDefault())
            val simpleDateFormat = SimpleDateFormat("d MMM yyyy", Locale.getDefault())
            return if (allDay) {
                Utils.getDisplayEvent(endEventMilliseconds ?: 0, simpleDateFormat)
            } else {
                Utils.getDisplayEvent(endEventMilliseconds ?: 0, simpleTimeFormat)
            }
        }

    /**
     * A null createdDateTime is formatted as 0, the epoch start, in the Utils
     * month-day-year-hour-minute format.
     */
    private val viewCreatedDateTime: String
        get() {
            return Utils.millisecondsToDateTimeFormat(createdDateTime ?: 0, Utils.FORMAT_MONTHS_DAYS_YEARS_HOURS_MINUTES)
        }

    fun setDateTime(tv: AppCompatTextView) {
        tv.text = viewCreatedDateTime
    }


    /**
     * Loads the action-button drawable through the application context. A null createType is
     * treated as TEXT.
     */
    fun setIcon(iv: AppCompatImageView) {
        iv.setImageDrawable(
            ContextCompat.getDrawable(
                QRCodeApp.getInstance(),
                iconBottom(createType ?: ParsedResultType.TEXT)
            )
        )
    }

    /**
     * Sets the action-button label that textBottom picks for the type, again using TEXT for null.
     */
    fun setTitle(tv: AppCompatTextView) {
        tv.text = textBottom(createType ?: ParsedResultType.TEXT)
    }

    /**
     * Opens the url field through onOpenWebSite.
     */
    fun openWebsite(activity: Activity) {
        onOpenWebSite(url, activity)
    }

    private fun onOpenWebSite(url: String?, activity: Activity) {
        var url = url
        if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)) {
            url = "http://$url"
        }
        // NEW_TASK is added to the intent before the pinned package is set.
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            setPackage("com.android.chrome")
        }
        try {
            activity.startActivity(i)
        } catch (ex: ActivityNotFoundException) {
            try {
                i.setPackage(null)
                activity.startActivity(i)
            } catch (tx: Exception) {
                tx.printStackTrace()
                Toast.makeText(
                    activity,
                    R.string.could_not_open_the_link.toText(),
                    Toast.LENGTH_SHORT
                ).show()
            }
            ("Error message " + ex.message).toLogConsole()
            ex.printStackTrace()
        }
        // Tracking runs after every attempt, including attempts that failed.
        AnalyticsHelper.getInstance()?.trackingAction("Website")
    }

    /**
     * Splits url on colons and needs at least four parts. For a:search:Artist:Song, part 2 is
     * Artist. With fewer parts the field is left unchanged and stays enabled.
     */
    fun setArtistName(tv: AppCompatEditText) {
        val data = url?.split(":") ?: listOf()
        if (data.size > 3) {
            tv.setText(data[2])
            tv.isEnabled = false
        }
    }

    /**
     * Uses the same split as setArtistName and shows part 3 only, so text after another colon in
     * the song name is left out.
     */
    fun setSongName(tv: AppCompatEditText) {
        val data = url?.split(":") ?: listOf()
        if (data.size > 3) {
            tv.setText(data[3])
            tv.isEnabled = false
        }
    }

    /**
     * This overload fills an EditText with the event title; the one above labels the action
     * button.
     */
    fun setTitle(editText: EditText) {
        editText.setText(title)
        editText.isEnabled = false
    }

    /**
     * Shows the location field as entered, not the value from getAddress.
     */
    fun setLocation(editText: EditText) {
        editText.setText(location)
        editText.isEnabled = false

    }

    /**
     * Shows the formatted start time from getStartEvent, not the raw startEvent text.
     */
    fun setStartEvent(editText: EditText) {
        editText.setText(getStartEvent)
        editText.isEnabled = false
    }

    /**
     * Shows the formatted end time from getEndEvent.
     */
    fun setEndEvent(editText: EditText) {
        editText.setText(getEndEvent)
        editText.isEnabled = false
    }

    /**
     * Picks the action-button icon for a type. For URI, url is tested against fixed prefixes in
     * order, and the first match wins; a URL with no match, or a null url, gets the generic open
     * icon. Types not listed get ic_copy.
     */
    private fun iconBottom(createType: ParsedResultType): Int {
        val networkSocial = url
        when (createType) {
            ParsedResultType.TEXT -> return R.drawable.ic_copy_white
            ParsedResultType.EMAIL_ADDRESS -> return R.drawable.ic_circle_add_white
            ParsedResultType.TEL -> return R.drawable.ic_circle_add_white
            ParsedResultType.WIFI -> return R.drawable.ic_open_white
            ParsedResultType.ISBN -> return R.drawable.ic_search_white
            ParsedResultType.PRODUCT -> return R.drawable.ic_search_white
            ParsedResultType.URI ->
                if (networkSocial?.contains("https://www.youtube.com") == true) {
                    return R.drawable.ic_youtube_white
                } else if (networkSocial?.contains("https://youtu.be") == true) {
                    return R.drawable.ic_youtube_white
                } else if (networkSocial?.contains("twitter://user?user_id=") == true) {
                    return R.drawable.ic_x
                } else if (networkSocial?.contains("viber://add?number=") == true) {
                    return R.drawable.ic_viber_white
                } else if (networkSocial?.contains("https://www.facebook.com/") == true) {
                    return R.drawable.ic_facebook
                } else if (networkSocial?.contains("whatapp://") == true) {
                    return R.drawable.ic_whatapp
                } else if (networkSocial?.contains("https://instagram.com/") == true) {
                    return R.drawable.ic_instagram
                } else if (networkSocial?.contains("spotify:search") == true) {
                    return R.drawable.ic_spotify_white
                } else {
                    return R.drawable.ic_open_white
                }
            ParsedResultType.ADDRESSBOOK -> return R.drawable.ic_circle_add_white
            ParsedResultType.SMS -> return R.drawable.ic_circle_add_white
            ParsedResultType.CALENDAR -> return R.drawable.ic_circle_add_white
            ParsedResultType.GEO -> return R.drawable.ic_location
            else -> return R.drawable.ic_copy
        }

    }

    /**
     * Picks the action-button label. It uses the same order of URI prefix tests as iconBottom,
     * plus a second video-channel prefix and the payment-link prefix. Types not listed read as
     * copy.
     */
    private fun textBottom(createType: ParsedResultType): String {
        val networkSocial = url
        when (createType) {
            ParsedResultType.TEXT -> return R.string.copy.toText()
            ParsedResultType.EMAIL_ADDRESS -> return R.string.send_email.toText()
            ParsedResultType.TEL -> return R.string.add_to_contacts.toText()
            ParsedResultType.WIFI -> return R.string.connect.toText()
            ParsedResultType.ISBN -> return R.string.web_search.toText()
            ParsedResultType.PRODUCT -> return R.string.web_search.toText()
            ParsedResultType.URI -> {
                if (networkSocial?.contains("https://www.youtube.com") == true) {
                    return R.string.open_youtube.toText()
                }
                return if (networkSocial?.contains("https://youtu.be") == true) {
                    R.string.open_youtube.toText()
                } else if (networkSocial?.contains("https://www.youtube.com/channel/watch?v=") == true) {
                    R.string.open_youtube.toText()
                } else if (networkSocial?.contains("twitter://user?user_id=") == true) {
                    R.string.open_x.toText()
                } else if (networkSocial?.contains("viber://add?number=") == true) {
                    R.string.open_viber.toText()
                } else if (networkSocial?.contains("https://www.facebook.com/") == true) {
                    R.string.open_facebook.toText()
                } else if (networkSocial?.contains("https://instagram.com/") == true) {
                    R.string.open_instagram.toText()
                } else if (networkSocial?.contains("spotify:search") == true) {
                    R.string.open_spotify.toText()
                } else if (networkSocial?.contains("https://www.paypal.me/") == true) {
                    R.string.open_paypal.toText()
                } else {
                    R.string.open.toText()
                }
            }
            ParsedResultType.ADDRESSBOOK -> return R.string.add_to_contacts.toText()
            ParsedResultType.SMS -> return R.string.send_message.toText()
            ParsedResultType.CALENDAR -> return R.string.add_to_events.toText()
            else -> return R.string.copy.toText()
        }

    }

    /**
     * The text copied for the current type. TEL gives phone, WIFI gives the password, URI gives
     * url, and every other type, including null, gives textProductIdIsbn. A null field is appended
     * as the text "null".
     */
    val getClipboard: String
        get() {
            val mResult = StringBuilder()
            when (createType ?: ParsedResultType.TEXT) {
                ParsedResultType.EMAIL_ADDRESS -> mResult.append(textProductIdIsbn)
                ParsedResultType.TEL -> mResult.append(phone)
                ParsedResultType.WIFI -> mResult.append(password)
                ParsedResultType.ISBN -> mResult.append(textProductIdIsbn)
                ParsedResultType.PRODUCT -> mResult.append(textProductIdIsbn)
                ParsedResultType.URI ->
                    if (url?.contains("https://www.youtube.com") == true) {
                        mResult.append(url)
                    } else {
                        mResult.append(url)
                    }
                ParsedResultType.ADDRESSBOOK -> mResult.append(textProductIdIsbn)
                ParsedResultType.TEXT -> mResult.append(textProductIdIsbn)
                ParsedResultType.SMS -> mResult.append(textProductIdIsbn)
                ParsedResultType.CALENDAR -> mResult.append(textProductIdIsbn)
                else -> mResult.append(textProductIdIsbn)
            }
            return mResult.toString()
        }

    /**
     * Sharing sends the same payload that getCode rebuilds.
     */
    val getShareData: String
        get() {
            return getCode
        }

    /**
     * Rebuilds the payload string for the type from the fields, through string templates that
     * print a null field as null. For WIFI with ssId Home, networkEncryption WPA, password pw and
     * hidden false, the result is WIFI:S:Home;T:WPA;P:pw;H:false;.
     */
    val getCode: String
        get() {
            val mResult = StringBuilder()
            when (createType ?: ParsedResultType.TEXT) {
                ParsedResultType.EMAIL_ADDRESS -> mResult.append("MATMSG:TO:$email;SUB:$subject;BODY:$message;")
                ParsedResultType.TEL -> mResult.append("tel:$phone")
                ParsedResultType.WIFI -> mResult.append("WIFI:S:$ssId;T:$networkEncryption;P:$password;H:$hidden;")
                ParsedResultType.PRODUCT -> mResult.append(textProductIdIsbn)
                ParsedResultType.ISBN -> mResult.append(textProductIdIsbn)
                ParsedResultType.URI -> mResult.append(url)
                // Contacts return the raw scanned code, not a rebuilt card; onCreateVCard builds a
                // card from contact instead.
                ParsedResultType.ADDRESSBOOK -> mResult.append(code)
                ParsedResultType.TEXT -> mResult.append(textProductIdIsbn)
                ParsedResultType.SMS -> mResult.append("smsto:$phone:$message")
                // Calendar lines are joined with a newline and use the text fields startEvent and
                // endEvent. The DESCRIPTION line takes note, not description.
                ParsedResultType.CALENDAR -> mResult
                    .append("BEGIN:VEVENT\n")
                    .append("SUMMARY:$title\n")
                    .append("DTSTART:$startEvent\n")
                    .append("DTEND:$endEvent\n")
                    .append("LOCATION:$location\n")
                    .append("DESCRIPTION:$note\n")
                    .append("END:VEVENT")
                // With lat 1.5, lon 2.0 and query cafe, this gives geo:1.5,2.0?q=cafe, since
                // Double prints with at least one decimal.
                ParsedResultType.GEO -> mResult.append("geo:$lat,$lon?q=$query")
                else -> mResult.append(textProductIdIsbn)
            }
            return mResult.toString()
        }

    /**
     * Heading for the record. For URI it tests url against prefixes in the same order as
     * textBottom, and for contacts it uses isMyCard to choose between my card and contacts. Null
     * and unlisted types read as text.
     */
    fun title(createType: ParsedResultType?): String {
        when (createType) {
            ParsedResultType.EMAIL_ADDRESS -> return R.string.email.toText()
            ParsedResultType.TEL -> return R.string.phoneNumber.toText()
            ParsedResultType.WIFI -> return R.string.wifi.toText()
            ParsedResultType.ISBN -> return "ISBN"
            ParsedResultType.PRODUCT -> return R.string.barcode.toText()
            ParsedResultType.URI ->
                return if (url?.contains("https://www.youtube.com") == true) {
                    R.string.youtube.toText()
                } else if (url?.contains("https://youtu.be") == true) {
                    R.string.youtube.toText()
                } else if (url?.contains("twitter://user?user_id=") == true) {
                    R.string.x.toText()
                } else if (url?.contains("viber://add?number=") == true) {
                    R.string.viber.toText()
                } else if (url?.contains("https://www.facebook.com/") == true) {
                    R.string.facebook.toText()
                } else if (url?.contains("https://instagram.com/") == true) {
                    R.string.instagram.toText()
                } else if (url?.contains("spotify:search") == true) {
                    R.string.spotify.toText()
                } else if (url?.contains("https://www.paypal.me/") == true) {
                    R.string.paypal.toText()
                } else {
                    R.string.url.toText()
                }
            ParsedResultType.ADDRESSBOOK -> return if (isMyCard) R.string.my_card.toText() else R.string.contacts.toText()
            ParsedResultType.TEXT -> return QRCodeApp.getInstance().getString(R.string.text)
            ParsedResultType.SMS -> return R.string.message.toText()
            ParsedResultType.CALENDAR -> return R.string.calendar.toText()
            ParsedResultType.GEO -> return R.string.location.toText()
            else -> return QRCodeApp.getInstance().getString(R.string.text)
        }

    }

    /**
     * List icon for the type. For URI the prefix tests run top to bottom, so a URL containing two
     * known prefixes gets the icon of the earlier test. ADDRESSBOOK chooses between the two card
     * icons through isMyCard.
     */
    @DrawableRes
    fun icon(createType: ParsedResultType): Int {
        when (createType) {
            ParsedResultType.EMAIL_ADDRESS -> return R.drawable.ic_email
            ParsedResultType.TEL -> return R.drawable.ic_phone
            ParsedResultType.WIFI -> return R.drawable.ic_wifi
            ParsedResultType.ISBN -> return R.drawable.ic_barcode
            ParsedResultType.PRODUCT -> return R.drawable.ic_barcode
            ParsedResultType.URI ->
                if (url?.contains("https://www.youtube.com") == true) {
                    return R.drawable.ic_youtube
                } else if (url?.contains("https://youtu.be") == true) {
                    return R.drawable.ic_youtube
                } else if (url?.contains("https://www.youtube.com/channel/watch?v=") == true) {
                    return R.drawable.ic_youtube
                } else if (url?.contains("twitter://user?user_id=") == true) {
                    return R.drawable.ic_x
                } else if (url?.contains("viber://add?number=") == true) {
                    return R.drawable.ic_viber
                } else if (url?.contains("https://www.facebook.com/") == true) {
                    return R.drawable.ic_facebook
                } else if (url?.contains("whatapp://") == true) {
                    return R.drawable.ic_whatapp
                } else if (url?.contains("https://instagram.com/") == true) {
                    return R.drawable.ic_instagram
                } else if (url?.contains("spotify:search") == true) {
                    return R.drawable.ic_spotify
                } else if (url?.contains("https://www.paypal.me/") == true) {
                    return R.drawable.ic_paypal
                } else if (url?.contains("viber://add?number=") == true) {
                    return R.drawable.ic_viber
                } else {
                    return R.drawable.ic_link
                }
            ParsedResultType.ADDRESSBOOK -> return if (isMyCard) R.drawable.ic_my_card else R.drawable.ic_contact
            ParsedResultType.TEXT -> return R.drawable.ic_text
            ParsedResultType.SMS -> return R.drawable.ic_message
            ParsedResultType.CALENDAR -> return R.drawable.ic_calendar
            ParsedResultType.GEO -> return R.drawable.ic_location
            else -> return R.drawable.ic_text
        }

    }

    /**
     * Targets the app's URL handler by explicit component. When that component does not exist,
     * startActivity throws ActivityNotFoundException and the same URI is opened with an implicit
     * intent. An exception from that second start reaches the caller.
     */
    fun openInstagram(activity: Activity) {
        val uri = Uri.parse(url)
        val appIntent = Intent(Intent.ACTION_VIEW, uri)
        val uri1 = Uri.parse(url)
        val webIntent = Intent(Intent.ACTION_VIEW, uri1)
        appIntent.component =
            ComponentName("com.instagram.android", "com.instagram.android.activity.UrlHandlerActivity")
        try {
            activity.startActivity(appIntent)
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(webIntent)
        }
        AnalyticsHelper.getInstance()?.trackingAction("INSTAGRAM")

    }

    /**
     * Wraps the text in a plain-text ACTION_SEND shown through a chooser. The chooser title comes
     * from the application resources, and value is passed as it is.
     */
    fun onShareText(context: Context, value: String?) {
        val mShareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, value)
        }
        context.startActivity(
            Intent.createChooser(
                mShareIntent,
                QRCodeApp.getInstance().getString(R.string.share)
            )
        )
        AnalyticsHelper.getInstance()?.trackingAction("Share")
    }

    /**
     * Uses the application context's clipboard service. The clip is labelled with a string
     * resource, and the text may be null.
     */
    fun copyToClipboard(copyText: String?) {
        val clipboard =
            QRCodeApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(
            QRCodeApp.getInstance().getString(R.string.my_clipboad),
            copyText
        )
        if (clip != null) {
            clipboard.setPrimaryClip(clip)
        }
        AnalyticsHelper.getInstance()?.trackingAction("CLIPBOARD")
    }

    /**
     * Builds a web search URL from the query, URL-encoded as UTF-8, so a b becomes q=a+b. It then
     * opens the URL with the same pinned-browser-then-any-viewer fallback as onOpenWebSite. The
     * outer catch covers any exception thrown while building the URL, and in that case tracking is
     * skipped.
     */
    fun onSearch(query: String?, context: Activity) {
        try {
            val googleUrl = "https://www.google.com/search?q=" + URLEncoder.encode(query, "UTF-8")
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(googleUrl)).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                setPackage("com.android.chrome")
            }
            try {
                context.startActivity(intent)
            } catch (ex: ActivityNotFoundException) {
                try {
                    intent.setPackage(null)
                    context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(
                        context, R.string.could_not_open_the_link.toText(),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            AnalyticsHelper.getInstance()?.trackingAction("Google search")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Show Map
     * @param activity
     */
    fun showMap(activity: Context) {
        // The address comes from getAddress, so a contact uses its first address and an event uses
        // its location. Uri.encode escapes it for the query, so a space becomes %20.
        val address = getAddress
        val uri = "https://www.google.com/maps/search/?api=1&query=" + Uri.encode(address)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        activity.startActivity(intent)
        AnalyticsHelper.getInstance()?.trackingAction("Google Map")
    }

    /**
     * show Phone
     * @param context
     */
    fun phoneCall(context: Context) {
        // ACTION_CALL dials directly and needs the CALL_PHONE permission; without it startActivity
        // throws SecurityException, and the tracking line is not reached.
        context.startActivity(
            Intent(
                Intent.ACTION_CALL,
                Uri.parse("tel:" + getPhone)
            )
        )
        AnalyticsHelper.getInstance()?.trackingAction("ACTION_CALL")
    }

    /**
     * SHOW_OR_CREATE_CONTACT with a tel: URI lets the contacts app show a matching contact or
     * offer to create one, pre-filled from the extras. The number comes from getPhone, but the
     * name, job, company, note and postal extras come only from contact, so other record types
     * pass null for them.
     */
    fun onAddToContacts(activity: Activity) {
        val intent = Intent()
        intent.action = ContactsContract.Intents.SHOW_OR_CREATE_CONTACT
        intent.data = Uri.fromParts("tel", getPhone, null)
        intent.putExtra(ContactsContract.Intents.Insert.NAME, contact?.fullName)
        intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, contact?.jobTitle)
        intent.putExtra(ContactsContract.Intents.Insert.COMPANY, contact?.company)
        intent.putExtra(ContactsContract.Intents.Insert.NOTES, contact?.note)
        intent.putExtra(
            ContactsContract.Intents.Insert.POSTAL,
            contact?.addresses?.values?.firstOrNull()?.addressValue
        )
        // The first phone and the first email are both tagged as work entries, whatever their key
        // in the map. An empty string is sent when there is none.
        intent.putExtra(
            ContactsContract.Intents.Insert.PHONE,
            contact?.phones?.values?.firstOrNull() ?: ""
        )
            .putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
        intent.putExtra(
            ContactsContract.Intents.Insert.EMAIL,
            contact?.emails?.values?.firstOrNull() ?: ""
        )
            .putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK)
        activity.startActivity(intent)
        AnalyticsHelper.getInstance()?.trackingAction("SHOW_OR_CREATE_CONTACT")
    }

    /**
     * Send SMS
     * @param context
     */
    fun onSendSMS(context: Context) {
        // Uses the phone and message fields directly, not getPhone, so a contact record sends to
        // its phone field. The body goes in the sms_body extra.
        val i = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("sms:$phone")
        ).apply {
            putExtra("sms_body", message)
        }
        context.startActivity(i)
        AnalyticsHelper.getInstance()?.trackingAction("SMS")
    }

    /**
     * Send Email
     * @param context
     */
    fun onSendEmail(context: Context) {
        // The address goes into the URI without encoding, while subject and body pass through
        // Uri.encode, with null read as empty. Email x with subject Hi there and no message gives
        // mailto:x?&subject=Hi%20there&body=.
        val email = getEmail
        val mMessage = message ?: ""
        val mSubject = subject ?: ""
        val uriText = ("mailto:"
                + email
                + "?&subject=" + Uri.encode(mSubject)
                + "&body=" + Uri.encode(mMessage))

        val uri = Uri.parse(uriText)

        val sendIntent = Intent(Intent.ACTION_VIEW)
        sendIntent.data = uri
        context.startActivity(sendIntent)
        AnalyticsHelper.getInstance()?.trackingAction("EMAIL")
    }

    /**
     * Create vCard
     * @return string
     */
    fun onCreateVCard(): String {
        // Builds a vCard 3.0 text from contact, one property per line separated by newlines, with
        // END:VCARD last and no trailing newline. A null contact still yields a card, with empty N
        // and FN values.
        val mContent = StringBuilder()
        // stringToMap splits the full name into parts read by the keys first_name, middle_name,
        // last_name and suffix_name.
        val mNameData = contact?.fullName?.stringToMap()
        mContent.append("BEGIN:VCARD\n")
            .append("VERSION:3.0\n")
        // N lists last;first;middle;;suffix, so the fourth component is always empty. With first
        // F, last L and nothing else, this gives N:L;F;;;.
        val mName = StringBuilder()
            .append("N:")
            .append(mNameData?.get("last_name") ?: "").append(';')
            .append(mNameData?.get("first_name") ?: "").append(';')
            .append(mNameData?.get("middle_name") ?: "").append(";;")
            .append(mNameData?.get("suffix_name") ?: "")
            .toString()
        mContent.append(mName)
            .append("\n")
        mContent.append("FN:" + (contact?.fullName ?: ""))
            .append("\n")
        // The keys HOME, WORK, CELL and VOICE become TYPE parameters. Any other key, such as the
        // indexed keys onParseVCard makes, gives an untyped TEL line, and empty values are
        // skipped.
        contact?.phones?.forEach { (key, value) ->
            if (value.isNotEmpty()) {
                when (key) {
                    "HOME", "WORK", "CELL", "VOICE" -> mContent.append("TEL;TYPE=$key:$value")
                    else -> mContent.append("TEL:$value")
                }
                mContent.append("\n")
            }
        }
        // For emails only HOME, WORK and CELL become types, so a VOICE key gives a plain EMAIL
        // line.
        contact?.emails?.forEach { (key, value) ->
            if (value.isNotEmpty()) {
                when (key) {
                    "HOME", "WORK", "CELL" -> mContent.append("EMAIL;TYPE=$key:$value")
                    else -> mContent.append("EMAIL:$value")
                }
                mContent.append("\n")
            }
        }
        // An address is written when addressValue or the free-form address is non-empty, but the
        // ADR line is built from the structured parts alone. It has two empty leading components,
        // then street;city;region;postalCode;country, so text held only in the free-form field
        // yields ADR:;;;;;;.
        contact?.addresses?.forEach { (key, value) ->
            if (value.addressValue.isNotEmpty() || value.address?.isNotEmpty() == true) {
                when (key) {
                    "HOME", "WORK", "CELL" -> {
                        mContent.append(
                            "ADR;TYPE=$key:;;"
                                .plus(value.street ?: "").plus(';')
                                .plus(value.city ?: "").plus(';')
                                .plus(value.region ?: "").plus(';')
                                .plus(value.postalCode ?: "").plus(';')
                                .plus(value.country ?: "")
                        )
                    }
                    else -> {
                        mContent.append(
                            "ADR:;;"
                                .plus(value.street ?: "").plus(';')
                                .plus(value.city ?: "").plus(';')
                                .plus(value.region ?: "").plus(';')
                                .plus(value.postalCode ?: "").plus(';')
                                .plus(value.country ?: "")
                        )
                    }
                }
                mContent.append("\n")
            }
        }
        // ORG gets a trailing semicolon, which leaves the unit component empty.
        if (contact?.company?.isNotEmpty() == true) {
            mContent.append("ORG:" + contact?.company + ";")
            mContent.append("\n")
        }
        if (contact?.jobTitle?.isNotEmpty() == true) {
            mContent.append("TITLE:" + contact?.jobTitle)
            mContent.append("\n")
        }
        contact?.urls?.forEach { url ->
            mContent.append("URL:$url")
            mContent.append("\n")
        }
        // NOTE and BDAY are written whenever they are non-null, even when empty. onParseVCard
        // stores empty strings for missing values, so a parsed card written back out carries empty
        // NOTE: and BDAY: lines.
        if (contact?.note != null) {
            mContent.append("NOTE:" + contact?.note)
            mContent.append("\n")
        }
        if (contact?.birthday != null) {
            mContent.append("BDAY:" + contact?.birthday)
            mContent.append("\n")
        }
        mContent.append("END:VCARD")
        return mContent.toString()
    }

    /**
     * Parse vCard data to display
     * @return Contact
     */
    fun onParseVCard(): Contact? {
        // Runs ZXing's ResultParser over code, wrapped as a QR Result. A payload that parses as
        // some other result type makes the cast throw, and the catch keeps the earlier contact.
        // The method returns this.contact in every case.
        try {
            val mResult = ResultParser.parseResult(
                Result(
                    code,
                    code?.toByteArray(Charsets.UTF_8),
                    null,
                    BarcodeFormat.QR_CODE
                )
            ) as AddressBookParsedResult?
            if (mResult != null) {
                val contact = Contact()

                // Only the first name entry is used, split into parts by stringToMap.
                val mName = mResult.names?.firstOrNull()?.stringToMap()
                val mFirstName = mName?.get("first_name")
                val mMiddleName = mName?.get("middle_name")
                val mLastName = mName?.get("last_name")
                val mSuffixesName = mName?.get("suffix_name")

                contact.givenName = mFirstName
                contact.middleName = mMiddleName
                contact.familyName = mLastName
                contact.suffixesName = mSuffixesName

                // The suffix is added only when it is non-empty and shorter than the raw first
                // name entry. Parts F, M and L with suffix S give F M L, S. A null part is written
                // as null by String?.plus.
                if (contact.suffixesName != null
                    && (contact.suffixesName?.isNotEmpty() == true)
                    && (mResult.names?.firstOrNull()?.length ?: 0) > (mName?.get("suffix_name")?.length ?: 0)
                ) {
                    val mSuffix =
                        if (contact.suffixesName.isNullOrEmpty()) "" else ", ${contact.suffixesName}"
                    contact.fullName =
                        contact.givenName.plus(" ").plus(contact.middleName).plus(" ")
                            .plus(contact.familyName).plus(mSuffix)
                } else {
                    contact.fullName =
                        contact.givenName.plus(" ").plus(contact.middleName).plus(" ")
                            .plus(contact.familyName)
                }

                // org is split on newlines: the first line is the company and the last line the
                // department, so a one-line org sets both to the same text.
                val mCompanyData = mResult.org?.split("\n")
                val mCompanyName = mCompanyData?.firstOrNull()
                val mDepartment = mCompanyData?.lastOrNull()
                val mJobTitle = mResult.title

                contact.company = mCompanyName
                contact.department = mDepartment
                contact.jobTitle = mJobTitle

                // this.contact is replaced before the address, phone and email maps are filled,
                // and those maps are then set on the same object. An exception while filling
                // therefore leaves a partly filled contact in place.
                this.contact = contact

                // Non-standard types get the index appended so that their keys stay unique
                val mAddresses = LinkedHashMap<String, Address>()
                // Each address is split into lines read in order as street, city, region, postal
                // code and country. With three lines, postal code and country stay null. The type
                // is taken from addressTypes at the same index.
                mResult.addresses?.forEachIndexed { index, value ->
                    val mType = mResult.addressTypes?.get(index)
                    val mAddressData = value.split("\n").toMutableList()
                    val mStreet = mAddressData.firstOrNull()
                    if (mAddressData.size > 0) mAddressData.removeAt(0)
                    val mCity = mAddressData.firstOrNull()
                    if (mAddressData.size > 0) mAddressData.removeAt(0)
                    val mState = mAddressData.firstOrNull()
                    if (mAddressData.size > 0) mAddressData.removeAt(0)
                    val mPostalCode = mAddressData.firstOrNull()
                    if (mAddressData.size > 0) mAddressData.removeAt(0)
                    val mCountry = mAddressData.firstOrNull()
                    val mAddress = Address().apply {
                        street = mStreet
                        city = mCity
                        region = mState
                        postalCode = mPostalCode
                        country = mCountry
                    }
                    // A second HOME entry replaces the first under the same key, while a null type
                    // at index 2 is stored as null-2.
                    when (mType) {
                        "HOME", "WORK", "CELL", "VOICE" -> mAddresses[mType.toString()] = mAddress
                        else -> mAddresses["$mType-$index"] = mAddress
                    }
                }
                contact.addresses = mAddresses
                val mPhones = LinkedHashMap<String, String>()
                // Phones use the same keying: a standard type becomes the key, and any other type
                // gets the index added, such as PREF-1.
                mResult.phoneNumbers?.forEachIndexed { index, value ->
                    val mType = mResult.phoneTypes?.get(index)
                    when (mType) {
                        "HOME", "WORK", "CELL", "VOICE" -> mPhones[mType.toString()] = value
                        else -> mPhones["$mType-$index"] = value
                    }
                }
                contact.phones = mPhones
                val mEmails = LinkedHashMap<String, String>()
                // Emails follow the same keys, including VOICE, although onCreateVCard writes a
                // VOICE email without a type.
                mResult.emails?.forEachIndexed { index, value ->
                    val mType = mResult.emailTypes?.get(index)
                    when (mType) {
                        "HOME", "WORK", "CELL", "VOICE" -> mEmails[mType.toString()] = value
                        else -> mEmails["$mType-$index"] = value
                    }
                }
                contact.emails = mEmails
                // A missing note or birthday becomes an empty string here, while onParseMeCard
                // keeps null.
                contact.note = mResult.note ?: ""
                contact.birthday = mResult.birthday ?: ""
                contact.nickname = mResult.nicknames?.firstOrNull()
                // The URLs are copied into a new mutable list, and an empty list is used when
                // there are none.
                contact.urls = mResult.urLs?.toMutableList() ?: mutableListOf()

            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return contact
    }

    /**
     * Parse MeCard data to display
     * @return Contact
     */
    fun onParseMeCard(): Contact? {
        // Parses the same way as onParseVCard, but keeps the MeCard data unstructured. Each
        // address, email and phone becomes both key and value, so identical entries collapse into
        // one.
        try {
            val mResult = ResultParser.parseResult(
                Result(
                    code,
                    code?.toByteArray(Charsets.UTF_8),
                    null,
                    BarcodeFormat.QR_CODE
                )
            ) as AddressBookParsedResult?
            if (mResult != null) {
                val contact = Contact()
                val mName = mResult.names?.firstOrNull()?.stringToMap()
                val mFirstName = mName?.get("first_name")
                val mMiddleName = mName?.get("middle_name")
                val mLastName = mName?.get("last_name")
                val mSuffixesName = mName?.get("suffix_name")

                contact.givenName = mFirstName
                contact.middleName = mMiddleName
                contact.familyName = mLastName
                contact.suffixesName = mSuffixesName

                if (contact.suffixesName != null
                    && (contact.suffixesName?.isNotEmpty() == true)
                    && (mResult.names?.firstOrNull()?.length ?: 0) > (mName?.get("suffix_name")?.length ?: 0)
                ) {
                    val mSuffix =
                        if (contact.suffixesName.isNullOrEmpty()) "" else ", ${contact.suffixesName}"
                    contact.fullName =
                        contact.givenName.plus(" ").plus(contact.middleName).plus(" ")
                            .plus(contact.familyName).plus(mSuffix)
                } else {
                    contact.fullName =
                        contact.givenName.plus(" ").plus(contact.middleName).plus(" ")
                            .plus(contact.familyName)
                }

                // These puts, and the URL adds below, work only on maps and lists that the new
                // Contact already holds; where one is null, the safe call drops the values.
                mResult.addresses?.forEach { value ->
                    contact.addresses?.put(value, Address().apply {
                        address = value
                    })
                }
                mResult.emails?.forEach { value ->
                    contact.emails?.put(value, value)
                }
                mResult.phoneNumbers?.forEach { value ->
                    contact.phones?.put(value, value)
                }
                mResult.urLs?.forEach { value ->
                    contact.urls?.add(value)
                }
                contact.note = mResult.note
                contact.birthday = mResult.birthday
                contact.nickname = mResult.nicknames?.firstOrNull()
                // Unlike onParseVCard, this assigns this.contact only after all fields are filled,
                // so a failure leaves the earlier contact untouched.
                this.contact = contact
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return contact
    }

    /**
     * Open the calendar to add the event
     * @param context
     */
    fun addToEvents(context: Context) {
        // Opens the calendar insert screen pre-filled with the event. Begin and end go as epoch
        // milliseconds, allDay sets the all-day flag, and the description comes from note.
        val intent = Intent(Intent.ACTION_INSERT)
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.Events.TITLE, title)
            .putExtra(CalendarContract.Events.DESCRIPTION, note)
            .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
            .putExtra(CalendarContract.Events.ALL_DAY, allDay)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startEventMilliseconds)
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endEventMilliseconds)
        context.startActivity(intent)
        AnalyticsHelper.getInstance()?.trackingAction("CALENDAR")
    }

    /**
     * Opens url with any viewer. If none exists, it tries the store app's details page for the
     * messenger package, and then the same page over https. An exception from that last start
     * reaches the caller.
     */
    fun onOpenViber(activity: Activity) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            try {
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.viber.voip")
                    )
                )
            } catch (ex: ActivityNotFoundException) {
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.viber.voip")
                    )
                )
            }
        }
        AnalyticsHelper.getInstance()?.trackingAction("VIBER")
    }

    /**
     * getPackageInfo throws when the package is not installed. Both branches view the same url,
     * and only the installed case adds FLAG_ACTIVITY_NEW_TASK.
     */
    fun openX(activity: Activity) {
        val intent = try {
            activity.packageManager.getPackageInfo("com.twitter.android", 0)
            Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        } catch (e: Exception) {
            Intent(Intent.ACTION_VIEW, Uri.parse(url))
        }
        activity.startActivity(intent)
        AnalyticsHelper.getInstance()?.trackingAction("X")
    }

    /**
     * With a non-empty username this opens the vnd.youtube: scheme plus the username, and
     * otherwise url. A missing handler is only logged, and tracking still runs.
     */
    fun openYoutube(activity: Activity) {
        try {
            if (username?.isNotEmpty() == true) {

                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:$username"))
                activity.startActivity(intent)
            } else {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                activity.startActivity(intent)
            }
        } catch (e: ActivityNotFoundException) {
            e.message?.toLogConsole()
        }
        AnalyticsHelper.getInstance()?.trackingAction("YOUTUBE")
    }

    /**
     * Returns username unchanged; a null value stays null.
     */
    val getUsername: String?
        get() {
            return username
        }

    /**
     * Short preview text for lists: one field per type, the first phone for a viber-number URL,
     * and textProductIdIsbn otherwise. Anything longer than 30 characters is cut to its first 30
     * plus ..., so a 45-character url shows as 33 characters. A null value stays null.
     */
    fun content(): String? {
        return when {
            createType == ParsedResultType.EMAIL_ADDRESS -> email
            createType == ParsedResultType.SMS -> phone
            createType == ParsedResultType.GEO -> query
            createType == ParsedResultType.CALENDAR -> title
            createType == ParsedResultType.ADDRESSBOOK -> getName
            createType == ParsedResultType.TEL -> phone
            createType == ParsedResultType.WIFI -> ssId
            createType == ParsedResultType.URI -> if (url?.contains("viber://add?number=") == true) getPhone else url
            else -> textProductIdIsbn
        }.let {
            if (it != null && it.length > 30) {
                "${it.substring(0, 30)}..."
            } else {
                it
            }
        }
    }

    /**
     * True only when the trimmed code starts with BEGIN:VCARD in exactly that case. A null code, a
     * code shorter than 11 characters or a lower-case begin:vcard all give false.
     */
    val isVcard: Boolean
        get() {
            val content = code?.trim() ?: return false
            if (content.isNotEmpty() && content.length >= 11) {
                val prefix = content.trim().substring(0, 11)
                return if (prefix.contentEquals("BEGIN:VCARD")) {
                    true
                } else false
            }
            return false
        }

    /**
     * True when getAddress yields real text. An empty string and the text null, which a missing
     * value leaves, both count as no address. title, icon and typeAddressBook use this to choose
     * between the my-card and contact variants.
     */
    val isMyCard: Boolean
        get() {
            return getAddress.isNotEmpty() && getAddress != "null"
        }
    /**
     * Maps url to a feature by prefix tests run top to bottom, first match wins; a null or
     * unmatched url gives LINK. Here only the www video prefix is tested, not the short-link one.
     */
    val typeNetworkSocial: EnumFeature
        get() {
            return when {
                url?.contains("https://www.youtube.com") == true -> {
                    EnumFeature.YOUTUBE
                }
                url?.contains("twitter://user?user_id=") == true -> {
                    EnumFeature.X
                }
                url?.contains("viber://add?number=") == true -> {
                    EnumFeature.VIBER
                }
                url?.contains("https://www.facebook.com/") == true -> {
                    EnumFeature.FACEBOOK
                }
                url?.contains("https://instagram.com/") == true -> {
                    EnumFeature.INSTAGRAM
                }
                url?.contains("spotify:search") == true -> {
                    EnumFeature.SPOTIFY
                }
                url?.contains("https://www.paypal.me/") == true -> {
                    EnumFeature.PAYPAL
                }
                else -> {
                    EnumFeature.LINK
                }
            }
        }
    /**
     * Gives MY_CARD whenever getAddress yields an address and CONTACTS otherwise, the same split
     * that title and icon make.
     */
    val typeAddressBook: EnumFeature
        get() {
            return if (isMyCard) EnumFeature.MY_CARD else EnumFeature.CONTACTS
        }
}
