package org.cylavo.cleaner.utils

// Logging is disabled; the message lambda is never evaluated.
inline fun Any.logD(message: () -> String) {
}
