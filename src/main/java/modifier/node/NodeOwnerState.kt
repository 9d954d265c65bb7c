/*
 * Binds an owner to four f_2 containers: c_2 candidates, b0_2 nodes and two for FactoryHolders.
 * Each container is built from its own fresh array of 16 nulls and 0.
 */
package modifier.node

import androidx.compose.ui.node.b0_2
import androidx.compose.ui.node.c_2
import androidx.compose.ui.node.z0_2
import q0.f_2

internal class NodeOwnerState(val owner: z0_2) {
    val nodeCandidates: f_2<c_2> = f_2(arrayOfNulls(16), 0)
    val pendingNodes: f_2<FactoryHolder> = f_2(arrayOfNulls(16), 0)
    val layoutNodes: f_2<b0_2> = f_2(arrayOfNulls(16), 0)
    val removedNodes: f_2<FactoryHolder> = f_2(arrayOfNulls(16), 0)
}
