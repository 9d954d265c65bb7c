/*
 * Keeps up to maxPoolSize released objects in an array used as a stack: release pushes, acquire
 * pops the most recently released one, and an empty pool makes acquire return null.
 */
package pool

import androidx.core.util.Pools.Pool

open class ObjectPool<ID : Any>(
    maxPoolSize: Int
) : Pool<ID> {

    private var count = 0

    /**
     * Runs before items is created, so a zero or negative size fails here rather than producing an
     * empty or invalid array.
     */
    init {
        if (maxPoolSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
    }

    private val items = arrayOfNulls<Any>(maxPoolSize)

    override fun release(instance: ID): Boolean {
        if (isInPool(instance)) {
            throw IllegalStateException("Already in the pool!")
        }
        return if (count < items.size) {
            items[count++] = instance
            true
        } else {
            // Pool is full. You can't recycle this object.
            false
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun acquire(): ID? {
        return if (count > 0) {
            val lastIndex = count - 1
            val instance = items[lastIndex] as ID
            items[lastIndex] = null
            count--
            instance
        } else null
    }

    fun isInPool(instance: ID): Boolean {
        for (i in 0..<count) {
            if (items[i] === instance) {
                return true
            }
        }
        return false
    }
}
