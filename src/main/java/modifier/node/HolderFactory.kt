/*
 * Its create wraps a factory lambda in a DefaultFactoryHolder, and @JvmStatic exposes create to
 * Java as a static method.
 */
package modifier.node

internal abstract class HolderFactory {
    companion object {
        @JvmStatic
        fun create(defaultFactory: () -> Any?): DefaultFactoryHolder {
            return DefaultFactoryHolder(defaultFactory)
        }
    }
}
