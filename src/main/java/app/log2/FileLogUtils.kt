/*
 * Manages on-disk log files: getLogFile prunes the log directory and names the day's log file,
 * deleteRecursively removes a file or a whole directory tree, and zipLogs packs a file or the
 * direct children of a folder into one zip archive through addToZip. getLogFile only builds a File
 * object; creating and writing the file is left to the caller. The zip helpers catch IOException
 * and print the stack trace, so callers get no exception on failure.
 */
package app.log2

import utils.compareLong
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Comparator
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * <pre>
 *     desc   : 文件日志工具。
 * </pre>
 */
object FileLogUtils {

    /**
     * 获取日志文件。最多只保留7个日志文件。
     *
     * @param path 日志文件的目录。
     * @param date 当前日期。
     */
    fun getLogFile(path: String,date : Date): File {
        // The name is the date as year-month-day, so every call on the same calendar day returns
        // the same file.
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        val dateText: String = format.format(date)

        val rootDir = File(path)
        val list: Array<File>? = rootDir.listFiles()
        // Counts every entry in the directory, not only .log files. At 7 or more, exactly one
        // entry is removed per call, so 9 entries drop to 8, not 6. A null listing, from a missing
        // or unreadable directory, skips pruning.
        if (list != null && (list.size >= 7)) {
            if (list.size > 1) {
                val fileComparator = Comparator<File> { o1, o2 ->
                    compareLong(
                        o1.lastModified(),
                        o2.lastModified()
                    )
                }
                if ((list.size > 1)) {
                    Arrays.sort<File>(list, fileComparator)
                }
            }
            // After sorting by lastModified with compareLong, the first element is the one treated
            // as oldest.
            val oldest: File =
                list[0]
            // A directory entry is removed together with its contents.
            deleteRecursively(oldest)
        }
        return File(path,"$dateText.log")
    }

    /**
     * Deletes depth-first, children before their parent, because File.delete fails on a non-empty
     * directory. A missing path returns silently.
     */
    fun deleteRecursively(file: File) {
        if (!file.exists()) {
            return
        }
        if (file.isDirectory) {
            for (child in file.listFiles()) deleteRecursively(child)
            file.delete()
        } else if (file.isFile) {
            file.delete()
        }
    }

    fun zipLogs(fileDir: String?, zipPath: String?) {
        var zos: ZipOutputStream? = null
        try {
            val targetZip = File(zipPath)
            val sourceFolder = File(fileDir)
            zos = ZipOutputStream(FileOutputStream(targetZip))
            // A file source becomes a single entry. For a folder only its children are added, so
            // the folder's own name does not appear in entry paths.
            if (sourceFolder.isFile) {
                addToZip(zos, sourceFolder, "")
            } else {
                for (child in sourceFolder.listFiles()) {
                    addToZip(zos, child, "")
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                if (zos != null) zos.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun addToZip(zos: ZipOutputStream, sourceFile: File, parentDirName: String) {
        var fis: FileInputStream? = null
        try {
            if (!sourceFile.isDirectory) {
                val buffer = ByteArray(4096)
                var bytesRead: Int
                fis = FileInputStream(sourceFile)
                // Entry names build up as a path, so b.log inside subfolder sub becomes
                // "sub/b.log".
                val zipEntry = ZipEntry(parentDirName + sourceFile.name)
                zos.putNextEntry(zipEntry)
                // Copies in 4096-byte chunks until read returns -1 at end of file.
                while (-1 != fis.read(buffer).also { bytesRead = it }) {
                    zos.write(buffer, 0, bytesRead)
                }
                zos.closeEntry()
            } else {
                for (child in sourceFile.listFiles()) {
                    addToZip(
                        zos,
                        child,
                        parentDirName + sourceFile.name + "/"
                    )
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                if (fis != null) fis.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
