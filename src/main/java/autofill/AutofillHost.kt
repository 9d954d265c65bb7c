/*
 * Ties a View and an AutofillTree to the system AutofillManager. Construction throws
 * IllegalStateException if that service is missing. The view is then marked important for
 * autofill.
 */
package autofill

import android.os.Build
import android.view.View
import android.view.autofill.AutofillManager
import androidx.annotation.RequiresApi

// View side of Autofill Framework
@RequiresApi(Build.VERSION_CODES.O)
class AutofillHost(val view: View, val autofillTree: AutofillTree) : AutofillTarget {

    val autofillManager: AutofillManager =
        view.context.getSystemService(AutofillManager::class.java)
            ?: throw IllegalStateException("Autofill service could not be located.")

    init {
        view.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
    }

}
