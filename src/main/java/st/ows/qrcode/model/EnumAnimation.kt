/*
 * Declares the direction constants LEFT_TO_RIGHT and DOWN_TO_UP, plus NONE.
 */
package st.ows.qrcode.model

enum class EnumAnimation {
    LEFT_TO_RIGHT,
    DOWN_TO_UP,
    NONE
}
