/*
 * Names the four tool buttons; these names travel as intent action strings.
 */
package org.cylavo.cleaner.notification.tools

enum class ToolAction { boost, clean, cool, battery }
