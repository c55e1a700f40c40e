/*
 * Declares the image kinds QR_CODE, LOGO and QR_TEMPLATE, plus NONE.
 */
package st.ows.qrcode.model

enum class EnumImage {
    QR_CODE, LOGO, QR_TEMPLATE,

    NONE
}
