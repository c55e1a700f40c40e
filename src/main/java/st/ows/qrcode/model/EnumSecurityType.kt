/*
 * Declares WPA, WEP and None; name() returns "None" in mixed case, not "NONE".
 */
package st.ows.qrcode.model

enum class EnumSecurityType {
    WPA,
    WEP,
    None
}
