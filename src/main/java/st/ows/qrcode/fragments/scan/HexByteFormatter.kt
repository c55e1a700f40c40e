package st.ows.qrcode.fragments.scan

/**
 * Formats a byte as two lowercase hex digits
 */
internal object HexByteFormatter : (Byte) -> CharSequence {

    override fun invoke(value: Byte): CharSequence {
        // A negative byte prints as its unsigned value, so -1 gives "ff".
        return "%02x".format(value)
    }
}
