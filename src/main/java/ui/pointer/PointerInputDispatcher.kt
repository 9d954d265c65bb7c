package ui.pointer

import androidx.compose.ui.node.b0_2
import androidx.compose.ui.node.p_2

internal class PointerInputDispatcher(
    private val root: b0_2,
) {
    private val hitPathTracker = HitPathTracker(root.d())
    private val pointerIdTracker = PointerIdTracker()

    private var dispatching = false
    /**
     * Reused for every change and cleared after each non-empty hit, so results never carry over to
     * the next pointer.
     */
    private val hitTestResult = p_2()

    fun dispatch(
        pointerEvent: PointerInputEvent,
        positionCalculator: PositionCalculator,
        allowNested: Boolean
    ): Int {
        // A nested call made while a dispatch is running is rejected, reporting nothing consumed
        // and no pointer events.
        if (dispatching) {
            return DispatchResults.of(false, hasPointerEvents = false)
        }
        try {
            dispatching = true
            val internalPointerEvent = pointerIdTracker.process(pointerEvent, positionCalculator)

            // Worked out once before the loop, so every change is filtered by the same rule.
            val hasPositionOrPressChange =
                internalPointerEvent.changes.any { it.value.isDownChanged || it.value.isPositionChanged }

            internalPointerEvent.changes.forEach { (_, pointerInputChange) ->
                // When no change is down or moved, every change is hit-tested;
                // otherwise only the relevant ones.
                if (!hasPositionOrPressChange || isRelevant(pointerInputChange)) {
                    val isTouchEvent = pointerInputChange.type == PointerType.Touch
                    root.g0(
                        pointerInputChange.position,
                        hitTestResult,
                        isTouchEvent
                    )
                    if (hitTestResult.isNotEmpty()) {
                        hitPathTracker.addHits(pointerInputChange.id, hitTestResult)
                        hitTestResult.clear()
                    }
                }
            }

            // Runs after all hits are recorded and before changes are dispatched.
            hitPathTracker.removeDetached()

            // Reports whether dispatch consumed the event. This is separate from the pointer-event
            // flag below.
            val isDispatchConsumed =
                hitPathTracker.dispatchChanges(internalPointerEvent, allowNested)
            // Report whether an unhandled event has an active pointer whose change was consumed.
            if (!internalPointerEvent.isHandled &&
                internalPointerEvent.changes.any {
                    isActivePointer(it.value) && it.value.isConsumed
                }
            ) {
                return DispatchResults.of(isDispatchConsumed, hasPointerEvents = true)
            }
            return DispatchResults.of(isDispatchConsumed, hasPointerEvents = false)
        } finally {
            // If dispatch crashes with an exception, dispatching would otherwise stay true for the
            // rest of the lifecycle of this dispatcher. Using try-finally prevents that.
            dispatching = false
        }
    }

    fun cancel() {
        // Trackers are left alone while a dispatch is running.
        if (!dispatching) {
            pointerIdTracker.clear()
            hitPathTracker.clear()
        }
    }
}
