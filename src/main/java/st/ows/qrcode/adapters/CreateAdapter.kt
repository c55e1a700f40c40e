/*
 * Shows each Type in categoryItems as a row with its name and an icon drawable, and reports the
 * tapped position to the TypeSelectorListener through safeClick. The context field is set when a
 * holder is created and is what ViewHolder.setIcon uses to resolve the icon id. RecyclerView
 * creates holders in onCreateViewHolder before binding them, so the field is set before any icon
 * is loaded.
 */
package st.ows.qrcode.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import st.ows.qrcode.databinding.ItemCreateBinding
import st.ows.qrcode.extensions.safeClick
import st.ows.qrcode.model.Type

class CreateAdapter(
    private val categoryItems: List<Type>,
    private val typeSelectorListener: TypeSelectorListener,
) : RecyclerView.Adapter<CreateAdapter.ViewHolder>() {

    private lateinit var context: Context

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        // Kept so the inner ViewHolder can load drawables; every holder uses the context of the
        // parent it was created in.
        context = parent.context
        return ViewHolder(
            ItemCreateBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var type = categoryItems[position]

        holder.setText(type.name)
        holder.setIcon(type.icon)

        holder.itemView.safeClick {
            typeSelectorListener.onClick(position)
        }
    }

    override fun getItemCount(): Int {
        return categoryItems.size
    }

    inner class ViewHolder(private val binding: ItemCreateBinding) : RecyclerView.ViewHolder(binding.root) {
        fun setText(text: String) {
            binding.tvName.text = text
        }

        fun setTextColor(color: Int) {
            binding.tvName.setTextColor(color)
        }

        fun setIcon(icon: Int) {
            // The icon is a drawable resource id resolved against the adapter's context; an id
            // that is not a drawable makes getDrawable throw Resources.NotFoundException.
            binding.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, icon))
        }
    }

    interface TypeSelectorListener {
        fun onClick(position: Int)
    }
}
