/*
 * Declares SCAN, CREATE, NONE, HISTORY_SCAN and HISTORY_CREATE; NONE has ordinal 2, between the
 * two groups.
 */
package st.ows.qrcode.model

enum class EnumImplement {
    SCAN, CREATE,

    NONE,

    HISTORY_SCAN,
    HISTORY_CREATE
}
