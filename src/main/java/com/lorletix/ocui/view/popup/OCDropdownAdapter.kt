package com.lorletix.ocui.view.popup

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorletix.ocui.view.text.OCTextView

/**
 * The rows of an [OCDropdown]: one text row per item, labelled by [labelOf]. Clicking a row hands
 * the item to [onItemSelected] and then dismisses the dropdown through its [Host]. The dropdown is
 * passed as itself, so that its item type is the adapter's.
 */
class OCDropdownAdapter<T>(
    private val context: Context,
    private val host: OCDropdown<T>,
) : RecyclerView.Adapter<OCDropdownAdapter.ItemViewHolder>() {

  /** The dropdown that owns the rows. */
  interface Host {
    fun dismiss()
  }

  class ItemViewHolder(val textView: OCTextView) : RecyclerView.ViewHolder(textView)

  var items: List<T> = emptyList()
    set(value) {
      field = value
      notifyDataSetChanged()
    }

  /** Items whose icon is drawn in full colour rather than tinted. */
  var fullColorIconMap: Map<T, Boolean>? = null

  var labelOf: (T) -> CharSequence = { it.toString() }

  var onItemSelected: ((T) -> Unit)? = null

  override fun getItemCount(): Int = items.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
      ItemViewHolder(OCTextView(context))

  override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
    val item = items[position]
    holder.textView.text = labelOf(item)
    holder.textView.setOnClickListener {
      onItemSelected?.invoke(item)
      host.dismiss()
    }
  }
}
