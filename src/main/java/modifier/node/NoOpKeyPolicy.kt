/*
 * Never matches, so KeyEventDispatcher never reaches process, which throws.
 */
package modifier.node

internal object NoOpKeyPolicy : KeyPolicy() {
    override fun matches(key: FactoryHolder): Boolean = false

    override fun process(key: FactoryHolder): Nothing {
        error("")
    }
}
