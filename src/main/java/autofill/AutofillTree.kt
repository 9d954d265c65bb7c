package autofill

class AutofillTree {

    /**
     * Int keys; putting an id again replaces its previous target.
     */
    val map = mutableMapOf<Int, AutofillTarget>()

    // Looks up the target for the id; no value is applied and null is returned.
    fun resolveValue(id: Int, value: String): Unit? {
        map[id]
        return null
    }

}
