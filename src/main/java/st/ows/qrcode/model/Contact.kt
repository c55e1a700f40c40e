/*
 * Serializable holder of a contact's name parts, work details, note and birthday, with keyed maps
 * of addresses, phones and emails plus a list of URLs.
 */
package st.ows.qrcode.model

import java.io.Serializable

/**
 * Structured contact built from a vCard/MeCard, and back.
 */
class Contact : Serializable {
    var fullName: String? = null
    var givenName: String? = null
    var middleName: String? = null
    var familyName: String? = null
    var suffixesName: String? = null
    var nickname: String? = null
    var company: String? = null
    var department: String? = null
    var jobTitle: String? = null
    var note: String? = null
    var birthday: String? = null
    /**
     * LinkedHashMap keeps entries in insertion order, so addresses, phones and emails come back in
     * the order they were added.
     */
    var addresses: MutableMap<String, Address>? = LinkedHashMap()
    var phones: MutableMap<String, String>? = LinkedHashMap()
    var emails: MutableMap<String, String>? = LinkedHashMap()
    var urls: MutableList<String>? = mutableListOf()
}
