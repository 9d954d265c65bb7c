/*
 * One callback telling the implementer to show or hide a progress indicator.
 */
package app.bridge

/**
 * TemplateDetailsView reports through it when its layers have finished loading.
 */
interface TemplateDetailsListener {
    fun showProgress(show: Boolean)
}
