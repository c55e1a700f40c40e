/*
 * Binds a list of Localize entries to rows, each showing a name and a radio button whose checked
 * state comes from the entry's isChecked flag. A tap on the row or on the radio reports the row's
 * position to the TypeSelectorListener. The adapter never changes isChecked itself, so the
 * listener's owner must update the entries and rebind for a new selection to show.
 */
package st.ows.qrcode.activities.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import st.ows.qrcode.databinding.ItemLocalizeBinding
import st.ows.qrcode.extensions.safeClick
import st.ows.qrcode.model.Localize

class LocalizeAdapter(
    private val items: List<Localize>,
    private val typeSelectorListener: TypeSelectorListener,
) : RecyclerView.Adapter<LocalizeAdapter.ViewHolder>() {

    private lateinit var context: Context

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        context = parent.context
        return ViewHolder(
            ItemLocalizeBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position is captured when the row is bound, so the listener receives the index from
        // the most recent bind.
        val localize = items[position]
        holder.itemView.safeClick {
            typeSelectorListener.onClick(position)
        }
        // The radio gets its own listener because it handles its own taps instead of passing them
        // to the row; this one uses setOnClickListener rather than safeClick.
        holder.binding.radio.setOnClickListener {
            typeSelectorListener.onClick(position)
        }
        holder.setName(localize.name)
        holder.setRadio(localize.isChecked)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ViewHolder(val binding: ItemLocalizeBinding) : RecyclerView.ViewHolder(binding.root) {
        fun setName(text: String) {
            binding.tvName.text = text
        }

        fun setRadio(isChecked: Boolean) {
            binding.radio.isChecked = isChecked
        }
    }

    interface TypeSelectorListener {
        fun onClick(position: Int)
    }
}
