/*
 * A concrete FactoryHolder that adds nothing and just passes its factory to the base.
 */
package modifier.node

internal class DefaultFactoryHolder(defaultFactory: () -> Any?) : FactoryHolder(defaultFactory)
