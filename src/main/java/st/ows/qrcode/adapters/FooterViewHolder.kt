/*
 * Footer row holder whose bind only calls the base bind, which changes no views.
 */
package st.ows.qrcode.adapters

import android.view.View

class FooterViewHolder <T> (itemView: View) : BaseHolder<T>(itemView) {

    override fun bind(data: T, position: Int) {
        super.bind(data, position)


    }
}
