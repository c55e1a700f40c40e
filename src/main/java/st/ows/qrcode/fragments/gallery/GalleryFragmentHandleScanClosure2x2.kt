package st.ows.qrcode.fragments.gallery

/**
 * Formats a byte as two lowercase hex digits
 */
internal object GalleryFragmentHandleScanClosure2x2 : (Byte) -> CharSequence {
    override fun invoke(value: Byte): CharSequence {
        return "%02x".format(value)
    }
}
