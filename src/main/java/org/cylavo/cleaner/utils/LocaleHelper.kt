/*
 * Builds a context with a language override; the Configuration is a copy, so base's own resources
 * stay as they were.
 */
package org.cylavo.cleaner.utils

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object LocaleHelper {

    /**
     * Returns a context on base whose resources use the given language.
     */
    fun onAttach(base: Context, defaultLanguage: String): Context {
        val config = Configuration(base.resources.configuration)
        config.setLocale(Locale(defaultLanguage))
        return base.createConfigurationContext(config)
    }
}
