/*
 * Implements BottomSheetFragment.ResultListener with an onResult that ignores its data.
 */
package st.ows.qrcode.fragments.scan

import st.ows.qrcode.activities.popup.BottomSheetFragment

class CalendarResultListener : BottomSheetFragment.ResultListener{
    override fun onResult(data: String) {

    }

}
