package st.ows.qrcode.fragments.history

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import st.ows.qrcode.databinding.ItemHistoryBinding
import st.ows.qrcode.extensions.safeClick
import st.ows.qrcode.model.EnumImplement
import st.ows.qrcode.model.Type

/**
 * A [RecyclerView.Adapter] that is backed by a [List] of objects of type [Type]
 * It is used to populate the cards inside each fragment page
 *
 * @param [categoryItems] The list of type objects to use as the data to back the cards that will
 * be populated
 * @param [typeSelectorListener] A [TypeSelectorListener] that is invoked once a position
 * is clicked by the user
 */
class HistoryAdapter(
    private val categoryItems: List<Type>,
    private val typeSelectorListener: TypeSelectorListener
) : RecyclerView.Adapter<HistoryAdapter.ViewHolder>() {

    /**
     * Set on each onCreateViewHolder and read by setIcon, so no holder can set its icon before the
     * first holder is created; it keeps the last parent's context.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        // attachToRoot is false because RecyclerView adds the item view itself; the parent only
        // supplies layout params.
        val itemBinding = ItemHistoryBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val category = categoryItems[position]

        when (category.enumImplement) {
            EnumImplement.HISTORY_SCAN -> {
                holder.setName(category.name)
                holder.setContent(category.content)
            }
            else -> {
                holder.setName(category.name)
                holder.setContent(category.content)
            }
        }
        holder.setIcon(category.icon)
        // The listener receives the position captured when this row was bound; binding the row
        // again replaces the click handler with the new position.
        holder.itemView.safeClick({
            typeSelectorListener.onClick(position)
        })
    }

    override fun getItemCount(): Int = categoryItems.size

    /**
     * The type selector listener interface that can be used to implement item click
     */
    interface TypeSelectorListener {
        fun onClick(position: Int)
    }

    /**
     * A [RecyclerView.ViewHolder] that is backed by a [ItemHistoryBinding] interface and
     * provides some methods to set the backend data as well
     *
     * @param [binding] The view binding object
     */
    inner class ViewHolder(private val binding: ItemHistoryBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun setContent(text: String) {
            binding.tvContent.text = text
        }

        fun setName(text: String) {
            binding.tvName.text = text
        }

        fun setIcon(icon: Int) {
            // icon is a drawable resource id, resolved against the saved context.
            binding.tvIcon.setImageDrawable(ContextCompat.getDrawable(context, icon))
        }
    }
}
