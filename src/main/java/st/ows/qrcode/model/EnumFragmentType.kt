/*
 * Declares the fragment kinds HISTORY, CREATE and SCAN, plus NONE.
 */
package st.ows.qrcode.model

enum class EnumFragmentType {
    HISTORY, CREATE, SCAN,

    NONE
}
