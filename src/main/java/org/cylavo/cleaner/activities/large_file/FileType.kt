/*
 * Categories of files that the large-file scan can filter by.
 */
package org.cylavo.cleaner.activities.large_file

enum class FileType {
    all, apk, audio, image, video, document, archive, other
}
