/*
 * Turns either a fixed feature category or a saved Create or History record into one Serializable
 * display item with a name, an icon and content. The three-argument constructor builds the menu
 * entries that getList returns. The Create and History constructors parse the record's createType
 * into a ParsedResultType and hand the record to General, which supplies the icon, title and
 * content. Items built from a record get categoryId NONE, which sets them apart from menu entries.
 */
package st.ows.qrcode.model

import com.google.zxing.client.result.ParsedResultType
import java.io.Serializable
import st.ows.qrcode.R
import st.ows.qrcode.extensions.toText

class Type : Serializable {
    var name: String = ""
    var icon: Int = 0
    var create: Create? = null
    var history: History? = null
    var content: String = ""
    var categoryId: EnumFeature = EnumFeature.TEXT
    var enumImplement: EnumImplement = EnumImplement.HISTORY_SCAN

    constructor()

    constructor(name: String, icon: Int, categoryId: EnumFeature) {
        this.name = name
        this.icon = icon
        this.categoryId = categoryId
    }

    constructor(mCreate: Create?, enumImplement: EnumImplement) {
        // With a null record the item keeps its defaults: empty name and content, icon 0, TEXT
        // category and HISTORY_SCAN.
        if (mCreate == null) {
            return
        }
        create = mCreate
        this.enumImplement = enumImplement
        categoryId = EnumFeature.NONE
        // A null createType falls back to TEXT, but a string that names no ParsedResultType
        // constant makes valueOf throw IllegalArgumentException.
        val type =
            ParsedResultType.valueOf(create?.createType ?: ParsedResultType.TEXT.toString())
        val general = General(create!!)
        icon = general.icon(type)
        name = general.title(type)
        content = general.content().toString()
    }

    /**
     * Does the same as the Create constructor, but reads the type and display fields from a
     * History record.
     */
    constructor(mHistory: History?, enumImplement: EnumImplement) {
        if (mHistory == null) {
            return
        }
        history = mHistory
        this.enumImplement = enumImplement
        categoryId = EnumFeature.NONE
        val type =
            ParsedResultType.valueOf(history?.createType ?: ParsedResultType.TEXT.toString())
        val general = General(history!!)
        icon = general.icon(type)
        name = general.title(type)
        content = general.content().toString()
    }

    /**
     * Returns 16 new entries in a fixed order, and each name is looked up when this runs.
     */
    fun getList(): MutableList<Type> {
        val types = mutableListOf<Type>()
        types.add(Type(name(R.string.spotify), R.drawable.ic_spotify, EnumFeature.SPOTIFY))
        types.add(Type(name(R.string.instagram), R.drawable.ic_instagram, EnumFeature.INSTAGRAM))
        types.add(Type(name(R.string.youtube), R.drawable.ic_youtube, EnumFeature.YOUTUBE))
        types.add(Type(name(R.string.facebook), R.drawable.ic_facebook, EnumFeature.FACEBOOK))
        types.add(Type(name(R.string.paypal), R.drawable.ic_paypal, EnumFeature.PAYPAL))
        types.add(Type(name(R.string.viber), R.drawable.ic_viber, EnumFeature.VIBER))
        types.add(Type(name(R.string.x), R.drawable.ic_x, EnumFeature.X))
        types.add(Type(name(R.string.clipboard), R.drawable.ic_clipboard, EnumFeature.CLIPBOARD))
        types.add(Type(name(R.string.wifi), R.drawable.ic_wifi, EnumFeature.WIFI))
        types.add(Type(name(R.string.text), R.drawable.ic_text, EnumFeature.TEXT))
        types.add(Type(name(R.string.contacts), R.drawable.ic_contact, EnumFeature.CONTACTS))
        types.add(Type(name(R.string.tel), R.drawable.ic_tel, EnumFeature.TEL))
        types.add(Type(name(R.string.e_mail), R.drawable.ic_email, EnumFeature.EMAIL))
        types.add(Type(name(R.string.sms), R.drawable.ic_message, EnumFeature.SMS))
        types.add(Type(name(R.string.my_card), R.drawable.ic_my_card, EnumFeature.MY_CARD))
        types.add(Type(name(R.string.calendar), R.drawable.ic_calendar, EnumFeature.CALENDAR))
        return types
    }

    /**
     * Turns a string resource id into text through the toText extension.
     */
    private fun name(id: Int): String = id.toText()

}
