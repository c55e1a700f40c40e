/*
 * Room entity for the history table that stores one scanned or created barcode, with the fields
 * for every supported content type in a single flat row. A new instance gets a fresh UUID, used as
 * both uuId and the unique content key. Its creation, update and hidden timestamps are all set to
 * the same moment. The General constructor instead copies a General field by field. getCode
 * rebuilds the barcode text from the fields chosen by createType, and typeNetworkSocial classifies
 * the url by known prefixes.
 */
package st.ows.qrcode.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.zxing.client.result.ParsedResultType
import com.google.zxing.client.result.ParsedResultType.*
import java.io.Serializable
import st.ows.qrcode.utils.Utils

@Entity(tableName = "history")
class History : Serializable {

    /**
     * Room assigns the id on insert while it is still 0.
     */
    @PrimaryKey(autoGenerate = true)
    var id = 0
    var email: String? = null
    var subject: String? = null
    var message: String? = null
    var phone: String? = null
    var lat: Double = 0.0
    var lon: Double = 0.0
    var query: String? = null
    var title: String? = null
    var location: String? = null
    var description: String? = null
    var startEvent: String? = null
    var endEvent: String? = null
    var startEventMilliseconds: Long? = 0L
    var endEventMilliseconds: Long? = 0L
    var allDay: Boolean = false
    var fullName: String? = null
    var address: String? = null
    var text: String? = null
    var ssId: String? = null
    var hidden: Boolean = false
    var password: String? = null
    var url: String? = null
    var createType: String? = null
    var networkEncryption: String? = null
    var createdDateTime: Long? = 0L
    var barcodeFormat: String? = null
    /**
     * Stored in the column isFavorite, so queries must use that name rather than favorite.
     */
    @ColumnInfo(name = "isFavorite")
    var favorite: Boolean = false

    var updatedDateTime: Long? = 0L
    /**
     * Stored as historyUnique; both constructors set it equal to uuId.
     */
    @ColumnInfo(name = "historyUnique")
    var contentUnique: String? = ""
    var isSynced: Boolean = false
    var uuId: String? = ""
    var note: String? = ""
    var code: String? = ""
    var hiddenDatetime: Long? = 0L
    var username: String? = null

    /**
     * Social network feature guessed from the stored URL, [EnumFeature.LINK] otherwise.
     */
    val typeNetworkSocial: EnumFeature
        get() = when {
            // Checks run top to bottom and the first matching substring wins; a null url or no
            // match gives LINK.
            url != null && url!!.contains("https://www.youtube.com") -> EnumFeature.YOUTUBE
            url != null && url!!.contains("twitter://user?user_id=") -> EnumFeature.X
            url != null && url!!.contains("viber://add?number=") -> EnumFeature.VIBER
            url != null && url!!.contains("https://www.facebook.com/") -> EnumFeature.FACEBOOK
            url != null && url!!.contains("https://instagram.com/") -> EnumFeature.INSTAGRAM
            url != null && url!!.contains("https://www.paypal.me/") -> EnumFeature.PAYPAL
            url != null && url!!.contains("spotify:search") -> EnumFeature.SPOTIFY
            else -> EnumFeature.LINK
        }

    constructor() {
        val current = System.currentTimeMillis()
        this.uuId = Utils.getUUId()
        this.contentUnique = this.uuId
        this.createdDateTime = current
        // One clock reading feeds all three timestamps, so they match exactly on a new row.
        this.updatedDateTime = current
        this.hiddenDatetime = current
    }

    constructor(general: General) {
        this.id = general.id
        this.email = general.email
        this.subject = general.subject
        this.message = general.message
        this.phone = general.phone
        this.lat = general.lat
        this.lon = general.lon
        this.query = general.query
        this.title = general.title
        this.location = general.location
        this.description = general.description
        this.startEvent = general.startEvent
        this.endEvent = general.endEvent
        this.startEventMilliseconds = general.startEventMilliseconds
        this.endEventMilliseconds = general.endEventMilliseconds
        this.allDay = general.allDay
        this.fullName = general.fullName
        this.address = general.address
        // General keeps product, ID and ISBN text in one field, which is copied here into text.
        this.text = general.textProductIdIsbn
        this.ssId = general.ssId
        this.hidden = general.hidden
        this.password = general.password
        this.url = general.url
        // Stores the enum name, which getCode later parses back with valueOf.
        this.createType = general.createType?.name
        this.networkEncryption = general.networkEncryption
        this.createdDateTime = general.createdDateTime
        this.barcodeFormat = general.barcodeFormat
        this.favorite = general.favorite
        this.updatedDateTime = general.updatedDateTime
        // Uses uuId as the unique key, as the no-argument constructor does.
        this.contentUnique = general.uuId
        this.isSynced = general.isSynced
        this.uuId = general.uuId
        this.note = general.note
        this.code = general.code
        this.hiddenDatetime = general.hiddenDatetime
        this.username = general.username
    }

    // Barcode content built from the stored fields for the create type
    val getCode: String
        get() = when (ParsedResultType.valueOf(createType ?: ParsedResultType.TEXT.name)) {
            // A null createType is treated as TEXT and reaches the else branch; a name that is not
            // a ParsedResultType constant makes valueOf throw IllegalArgumentException.
            PRODUCT -> "$text"
            URI -> "$url"
            // With ssId Home, encryption WPA, password pw and hidden false, this gives
            // WIFI:S:Home;T:WPA;P:pw;H:false;.
            WIFI -> "WIFI:S:$ssId;T:$networkEncryption;P:$password;H:$hidden;"
            // With lat 1.5, lon 2.0 and query cafe, this gives geo:1.5,2.0?q=cafe.
            GEO -> "geo:$lat,$lon?q=$query"
            TEL -> "tel:$phone"
            SMS -> "smsto:$phone:$message"
            CALENDAR -> ("BEGIN:VEVENT\n" + "SUMMARY:" + this.title + "\n" + "DTSTART:" + this.startEvent + "\n" + "DTEND:" + this.endEvent + "\n" + "LOCATION:" + this.location + "\n" + "DESCRIPTION:" + this.description + "\n" + "END:VEVENT")
            // Builds a MATMSG string whose TO, SUB and BODY fields each end in a semicolon.
            EMAIL_ADDRESS -> ("MATMSG:" + "TO:" + this.email + ";" + "SUB:" + this.subject + ";" + "BODY:" + this.message + ";")
            ISBN -> "$text"
            ADDRESSBOOK -> "$code"
            else -> "$text"
        }
}
