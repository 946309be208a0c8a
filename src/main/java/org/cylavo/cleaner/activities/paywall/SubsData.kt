/*
 * Plan data tagged as monthly or yearly, so the paywalls can pick which card each plan fills.
 */
package org.cylavo.cleaner.activities.paywall

sealed class SubsData(val subsID: String, val price: String, val valuta: String){
    class SubsMonth(subsID: String, price: String, valuta: String) : SubsData(subsID, price, valuta)
    class SubsYear(subsID: String, price: String, valuta: String) : SubsData(subsID, price, valuta)
}
