package autofill

/**
 * What the autofill tree holds for an id; AutofillHost is the view side of it.
 */
interface AutofillTarget
