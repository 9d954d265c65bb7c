package modifier.node

import androidx.compose.ui.node.b0_2
import androidx.compose.ui.node.g_2
import androidx.compose.ui.node.h_2
import androidx.compose.ui.node.s0_2

interface KeyEventDispatcher : g_2 {
    val keyHandler: KeyPolicy get() = NoOpKeyPolicy

    /**
     * Walks ancestors nearest first; the first dispatcher whose policy matches answers, otherwise
     * the key's own factory result is returned.
     */
    fun dispatchKeyEvent(key: FactoryHolder): Any? {

        // The node must be attached; require throws IllegalArgumentException, the check below
        // IllegalStateException.
        require(r().J())

        val self = r()

        val mask = s0_2.a(32)

        check(self.J()) { "visitAncestors called on an unattached node" }
        var node: x0.c_2.c_3? = self.G()
        var stopNode: b0_2? = h_2.h(this)

        while (stopNode != null) {
            // only scan this layout node's chain if it holds a node of the masked kind
            if (stopNode.U().k().A() and mask != 0) {
                // find any branches of *this* node and visit any branches that match mask
                while (node != null) {
                    if (node.E() and mask != 0) {
                        // Iterate through all the mask children
                        var ancestor: x0.c_2.c_3? = node
                        while (ancestor != null) {
                            if (ancestor is KeyEventDispatcher) {
                                if (ancestor.keyHandler.matches(key)) {
                                    return ancestor.keyHandler.process(key)
                                }
                            } else {
                                ancestor.E()
                            }
                            ancestor = h_2.b(null)
                        }
                    }
                    node = node.G()
                }
            }
            // continue with the parent layout node
            stopNode = stopNode.X()
            node = stopNode?.U()?.o()
        }

        // Reached when no ancestor policy matched, including the no-op default.
        return key.factory()
    }
}
