/*
 * Decides through matches whether it handles a FactoryHolder, and process produces the value used
 * for that holder.
 */
package modifier.node

abstract class KeyPolicy {
    abstract fun matches(key: FactoryHolder): Boolean
    abstract fun process(key: FactoryHolder): Any?
}
