/*
 * Returns the splitties application context cast to MainApplication; any other Application type
 * throws ClassCastException.
 */
package org.cylavo.cleaner

import splitties.init.appCtx

fun getApp(): MainApplication = appCtx as MainApplication
