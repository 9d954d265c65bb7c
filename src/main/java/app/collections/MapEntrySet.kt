/*
 * Limits set lookup and removal to map entries: any other element gives false, while entries reach
 * the subclass hooks hasEntry and deleteEntry.
 */
package app.collections

abstract class MapEntrySet: AbstractMutableSet<Any?>() {
    abstract fun hasEntry(entry: Map.Entry<*, *>): Boolean

    abstract fun deleteEntry(entry: Map.Entry<*, *>): Boolean

    fun containsEntry(entry: Map.Entry<*, *>): Boolean {
        return this.hasEntry(entry)
    }

    /**
     * Final, so subclasses can change lookup only through hasEntry.
     */
    final override fun contains(element: Any?): Boolean {
        if (element !is Map.Entry<*, *>) {
            return false
        }
        return this.containsEntry(element)
    }

    final override fun remove(element: Any?): Boolean {
        if (element !is Map.Entry<*, *>) {
            return false
        }
        return this.deleteEntry(element)
    }
}
