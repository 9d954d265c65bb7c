package diff

import androidx.recyclerview.widget.DiffUtil

/**
 * Diff of two lists whose items match by key and compare by equals. A changed item gets a
 * payload, so the adapter rebinds it through its payload path (selection badge only).
 */
class ItemDiffCallback<T>(
    private val oldList: List<T>,
    private val newList: List<T>,
    private val key: (T) -> Any
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        key(oldList[oldItemPosition]) == key(newList[newItemPosition])

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? =
        newList[newItemPosition]
}
