package pool

/**
 * Extension of [ObjectPool] that makes it safe to use from multiple
 * threads.
 */
class SynchronizedObjectPool<ID : Any>(
    maxPoolSize: Int
) : ObjectPool<ID>(maxPoolSize) {
    /**
     * A private lock object, so outside code cannot take this pool's monitor.
     */
    private val lock = Any()

    /**
     * The duplicate check and the insert run under one lock.
     */
    override fun release(instance: ID): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }

    override fun acquire(): ID? {
        synchronized(lock) {
            return super.acquire()
        }
    }
}
