/*
 * Builds a fixed catalogue of language choices, each with a display name, a language code and a
 * checked flag, and marks the entry whose code equals Pref.localizeCode as checked. The class is
 * Serializable, so instances can be passed whole between components. getList is an instance
 * method, so a caller needs an instance, such as one from the empty constructor, to get the list.
 */
package st.ows.qrcode.model

import java.io.Serializable
import st.ows.qrcode.utils.Pref

class Localize(
    var name: String,
    var code: String,
    var isChecked: Boolean
) : Serializable {

    /**
     * Gives empty name and code and an unchecked flag, so a caller can get an instance just to
     * call getList.
     */
    constructor() : this("", "", false)

    fun getList(): MutableList<Localize> {
        // A new list is built on each call, so checking an entry in one result never affects
        // another call.
        val list = mutableListOf<Localize>()
        list.add(Localize("Bulgarian", "bg", false))
        list.add(Localize("Croatian", "hr", false))
        list.add(Localize("Czech", "cs", false))
        list.add(Localize("Danish", "da", false))
        list.add(Localize("Dutch", "nl", false))
        list.add(Localize("English", "en", false))
        list.add(Localize("Estonian", "et", false))
        list.add(Localize("Finnish", "fi", false))
        list.add(Localize("French", "fr", false))
        list.add(Localize("German", "de", false))
        list.add(Localize("Greek", "el", false))
        list.add(Localize("Hungarian", "hu", false))
        list.add(Localize("Irish", "ga", false))
        list.add(Localize("Italian", "it", false))
        list.add(Localize("Latvian", "lv", false))
        list.add(Localize("Lithuanian", "lt", false))
        list.add(Localize("Maltese", "mt", false))
        list.add(Localize("Polish", "pl", false))
        list.add(Localize("Portuguese", "pt", false))
        list.add(Localize("Romanian", "ro", false))
        list.add(Localize("Slovak", "sk", false))
        list.add(Localize("Slovenian", "sl", false))
        list.add(Localize("Spanish", "es", false))
        list.add(Localize("Swedish", "sv", false))
        list.add(Localize("Russian", "ru", false))
        list.add(Localize("Arabic", "ar", false))
        list.add(Localize("Hebrew", "iw", false))
        list.add(Localize("Chinese (Simplified)", "cn", false))
        list.add(Localize("Japanese", "ja", false))
        list.add(Localize("Indonesian", "in", false))
        list.add(Localize("Korean", "ko", false))
        list.add(Localize("Persian", "fa", false))
        list.add(Localize("Thai", "th", false))
        list.add(Localize("Turkish", "tr", false))
        list.add(Localize("Vietnamese", "vi", false))

        // first throws NoSuchElementException when no code matches, for example when the stored
        // preference holds a code missing from this list.
        val locale = list.first { it.code == Pref.localizeCode }
        locale.isChecked = true
        list.first { it.code != Pref.localizeCode }.isChecked = false
        return list
    }
}
