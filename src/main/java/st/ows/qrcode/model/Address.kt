package st.ows.qrcode.model

import java.io.Serializable

class Address : Serializable {
    var street: String? = null
    var city: String? = null
    var region: String? = null
    var postalCode: String? = null
    var country: String? = null

    // Unstructured address (MeCard)
    var address: String? = null

    // One-line address: the filled parts, or the unstructured address; "" when all are empty
    val addressValue: String
        get() = listOf(street, city, region, postalCode, country)
            .filter { !it.isNullOrBlank() }
            .joinToString(", ")
            .ifEmpty { address ?: "" }
}
