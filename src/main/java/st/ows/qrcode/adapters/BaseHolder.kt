/*
 * Generic RecyclerView holder base; subclasses override bind to fill views for each item.
 */
package st.ows.qrcode.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseHolder<V>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    open fun bind(data: V, position: Int){

    }
    fun event(){


    }
}
