package st.ows.qrcode.fragments.scan

internal object HexByteFormatter : (Byte) -> CharSequence {

    override fun invoke(p1: Byte): CharSequence {
        return "%02x".format(p1)
    }
}
