/*
 * Measures and deletes file trees for both java.io.File and DocumentFile, and gives a MIME type
 * and an MD5 hex digest for a file. The size and delete methods walk directories breadth-first
 * with a LinkedList queue instead of recursion, so deep trees don't grow the call stack. Deletion
 * removes plain files as it reaches them and records each directory, then removes the directories
 * at the end, once they are empty.
 */
package org.cylavo.cleaner.utils

import android.webkit.MimeTypeMap
import androidx.documentfile.provider.DocumentFile
import java.io.File
import java.security.MessageDigest
import java.util.LinkedList

object FileUtils {

    /**
     * Sums only the lengths of plain files; directories add nothing. A folder holding a.txt (10
     * bytes) and sub/b.txt (5 bytes) gives 15. A null or missing input gives 0.
     */
    fun fileSize(file: DocumentFile?): Long {
        if (file == null || !file.exists()) {
            return 0L
        }

        if (!file.isDirectory) {
            return file.length()
        }

        var totalSize = 0L
        val fileQueue = LinkedList<DocumentFile>()
        fileQueue.add(file)
        while (fileQueue.isNotEmpty()) {
            val current = fileQueue.removeAt(0)
            if (!current.exists()) continue
            val fileList = current.listFiles()
            if (fileList.isEmpty()) continue
            for (f in fileList) {
                if (f.isDirectory) {
                    fileQueue.add(f)
                } else {
                    totalSize += f.length()
                }
            }
        }

        return totalSize
    }

    fun fileSize(f: File?): Long {
        if (f == null || !f.exists()) {
            return 0L
        }

        if (!f.isDirectory) return f.length()

        var dirSize = 0L
        val fileQueue = LinkedList<File>()
        fileQueue.add(f)
        while (fileQueue.isNotEmpty()) {
            val current = fileQueue.removeAt(0)
            if (!current.exists()) continue
            // listFiles returns null for an unreadable folder, so that folder is skipped and the
            // rest of the sum goes on.
            val fileList = current.listFiles() ?: continue
            if (fileList.isEmpty()) continue

            for (file in fileList) {
                if (file.isDirectory) {
                    fileQueue.add(file)
                } else {
                    dirSize += file.length()
                }
            }
        }

        return dirSize
    }


    /**
     * The callback sees each plain file just before it is removed. Directories never reach it.
     */
    fun deleteFile(f: File?, delete: (File) -> Unit = {}) {
        if (f == null || !f.exists()) return

        val fileQueue = LinkedList<File>()
        val dirs = LinkedList<File>()
        fileQueue.add(f)
        do {
            val current = fileQueue.removeAt(0)
            // Inside do-while, continue jumps to the loop test, so a vanished entry is skipped
            // without ending the walk.
            if (!current.exists()) continue

            if (current.isDirectory) {
                // push puts each directory at the head, so directories found later, which lie
                // deeper, come first in the final pass.
                dirs.push(current)
                val fileList = current.listFiles() ?: continue
                if (fileList.isEmpty()) continue
                for (file in fileList) {
                    if (file.isDirectory) {
                        fileQueue.add(file)
                    } else {
                        delete(file)
                        file.delete()
                    }
                }
            } else {
                delete(current)
                current.delete()
            }

        } while (fileQueue.isNotEmpty())
        // Folders go once their files are gone, the deepest first.
        dirs.forEach { it.delete() }
    }

    /**
     * Runs the same breadth-first walk as the File overload, over DocumentFile entries.
     */
    fun deleteFile(f: DocumentFile?, delete: (DocumentFile) -> Unit = {}) {
        if (f == null || !f.exists()) return

        val fileQueue = LinkedList<DocumentFile>()
        val dirs = LinkedList<DocumentFile>()
        fileQueue.add(f)
        do {
            val current = fileQueue.removeAt(0)
            if (!current.exists()) continue

            if (current.isDirectory) {
                dirs.push(current)
                val fileList = current.listFiles()
                if (fileList.isEmpty()) continue
                for (file in fileList) {
                    if (file.isDirectory) {
                        fileQueue.add(file)
                    } else {
                        delete(file)
                        file.delete()
                    }
                }
            } else {
                delete(current)
                current.delete()
            }

        } while (fileQueue.isNotEmpty())
        // Folders go once their files are gone, the deepest first.
        dirs.forEach { it.delete() }
    }

    fun getMimeType(file: File): String {
        return MimeTypeMap.getFileExtensionFromUrl(file.toString())?.lowercase()?.let {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(it)
        } ?: "*/*"
    }

    /**
     * Reads in 64 KiB chunks, so a large file is hashed without loading it whole. Each digest byte
     * becomes two lowercase hex digits, giving 32 characters.
     */
    fun File.md5(): String {
        val md5 = MessageDigest.getInstance("MD5")
        inputStream().use { fis ->
            val buffer = ByteArray(65536)
            var n = fis.read(buffer)
            while (n >= 0) {
                md5.update(buffer, 0, n)
                n = fis.read(buffer)
            }
        }
        return md5.digest().joinToString("") { "%02x".format(it) }
    }
}
