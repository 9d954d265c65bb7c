package ui.pointer

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.HistoricalChange
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerType

/**
 * One pointer's state for a single input event, with positions both on screen and local; earlier
 * samples for the same pointer travel in historical.
 */
data class PointerInputEventData(
    // PointerId value of the PointerInputEventData.
    val id: PointerId,

    // Event timestamp.
    val uptime: Long,

    // Position in the screen's coordinate system.
    val positionOnScreen: Offset,

    // Position of the pointer.
    val position: Offset,

    // "true" if pointer is down, "false" if pointer is up.
    val down: Boolean,

    // Pressure of the pointer.
    val pressure: Float,

    // The type of an input device.
    val type: PointerType,

    // "true" if the device might issue "PointerEventType.Enter" and "PointerEventType.Exit" events
    // for this pointer.
    val issuesEnterExit: Boolean,

    // List of data for historical PointerInputEventData points.
    val historical: List<HistoricalChange>,

    // The distance the pointer has scrolled in the x and y directions.
    val scrollDelta: Offset
) {

}
