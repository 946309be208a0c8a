/*
 * A permission name paired with the text explaining it to the user.
 */
package org.cylavo.cleaner.classes

data class SensitivePermission(val name: String, val description: String)
