/*
 * Callback pair through which plan fetches report a plan list or a failure.
 */
package org.cylavo.cleaner.activities.paywall

interface SubsFetchListener {
    fun fetched(subs: List<SubsData>)
    fun error()
}
