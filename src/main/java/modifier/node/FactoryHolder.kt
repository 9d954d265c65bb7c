/*
 * An abstract base that keeps a no-argument factory, which dispatchers invoke when no policy
 * matches.
 */
package modifier.node

abstract class FactoryHolder(val factory: () -> Any?)
