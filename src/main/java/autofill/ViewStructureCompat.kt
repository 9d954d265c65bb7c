/*
 * Forwards child-count, child-creation, dimension and id calls to a ViewStructure and returns the
 * platform results unchanged.
 */
package autofill

import android.view.ViewStructure

// Thin wrappers around ViewStructure calls
object ViewStructureCompat {

    /**
     * The result is the index of the first added child, which is the starting index to pass to
     * newChild.
     */
    fun addChildCount(structure: ViewStructure, numChildren: Int): Int {
        return structure.addChildCount(numChildren)
    }

    fun newChild(structure: ViewStructure, index: Int): ViewStructure? {
        return structure.newChild(index)
    }

    fun setDimens(
        structure: ViewStructure,
        left: Int,
        top: Int,
        scrollX: Int,
        scrollY: Int,
        width: Int,
        height: Int
    ) {
        structure.setDimens(left, top, scrollX, scrollY, width, height)
    }

    /**
     * packageName, typeName and entryName may be null, as the nullable types allow.
     */
    fun setId(structure: ViewStructure, id: Int, packageName: String?, typeName: String?, entryName: String?) {
        structure.setId(id, packageName, typeName, entryName)
    }

}
