/*
 * Gathers Android O autofill calls on ViewStructure and AutofillValue into one object. Each
 * function forwards its arguments to the matching platform property or method and returns the
 * result unchanged. The four predicates tell which kind of value an AutofillValue holds, and
 * getTextValue reads the text of a text value.
 */
package autofill

import android.os.Build
import android.view.ViewStructure
import android.view.autofill.AutofillId
import android.view.autofill.AutofillValue
import androidx.annotation.RequiresApi

// Thin wrappers around the autofill calls of ViewStructure and AutofillValue
@RequiresApi(Build.VERSION_CODES.O)
object AutofillCompat {

    fun getAutofillId(structure: ViewStructure): AutofillId? {
        return structure.autofillId
    }

    fun isDate(value: AutofillValue): Boolean {
        return value.isDate
    }

    fun isList(value: AutofillValue): Boolean {
        return value.isList
    }

    fun isText(value: AutofillValue): Boolean {
        return value.isText
    }

    fun isToggle(value: AutofillValue): Boolean {
        return value.isToggle
    }

    fun setAutofillHints(structure: ViewStructure, hints: Array<String>) {
        structure.setAutofillHints(hints)
    }

    /**
     * virtualId names a child inside the parent view, giving that virtual child its own
     * AutofillId.
     */
    fun setAutofillId(structure: ViewStructure, parent: AutofillId, virtualId: Int) {
        structure.setAutofillId(parent, virtualId)
    }

    fun setAutofillType(structure: ViewStructure, type: Int) {
        structure.setAutofillType(type)
    }

    /**
     * The platform accessor accepts only a text value, so callers check isText first.
     */
    fun getTextValue(value: AutofillValue): CharSequence {
        return value.textValue
    }

}
