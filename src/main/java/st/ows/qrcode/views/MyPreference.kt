/*
 * Preference that uses the custom_preferences_item layout, set in init, and copies the title,
 * summary and icon into it through its view binding on each bind.
 */
package st.ows.qrcode.views

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import st.ows.qrcode.R
import st.ows.qrcode.databinding.CustomPreferencesItemBinding

class MyPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Preference(context, attrs) {

    init {
        layoutResource = R.layout.custom_preferences_item
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val binding = CustomPreferencesItemBinding.bind(holder.itemView)
        binding.title.text = title
        binding.summary.text = summary
        // A null icon clears the image view.
        binding.icon.setImageDrawable(icon)
    }
}
