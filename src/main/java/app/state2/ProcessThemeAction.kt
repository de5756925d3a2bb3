/*
 * Unpacks a zipped theme. The input stream is first written to temp/tmp.qth beside the target
 * directory. The target directory is then wiped and rebuilt from the archive's entries. Finally
 * the temporary file, its folder and the stream are released.
 */
package app.state2

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Collections
import java.util.zip.ZipFile

class ProcessThemeAction(
    private val targetDir: File,
    private val stream: InputStream
) {

    fun process() {
        val dir = File(targetDir.parentFile, "temp/").also { it.mkdirs() }
        val themeFile = File(dir, "tmp.qth")

        themeFile.also {
            if (it.exists()) {
                it.delete()
            }
            it.createNewFile()

            FileOutputStream(it).use { outputStream ->
                stream.copyTo(outputStream)
            }
        }

        // Removing the old tree first means no file from a previous theme survives the unpack.
        if (targetDir.exists()) {
            targetDir.deleteRecursively()
        }
        targetDir.mkdirs()
        val targetRoot = targetDir.canonicalFile.toPath()

        ZipFile(themeFile).use { zip ->

        Collections.list(zip.entries()).forEach {
            val entryDest = File(targetDir, it.name)
            // Canonical paths resolve "..", so an entry named "../x.png" lands beside the target
            // directory, fails this prefix check and stops the unpack.
            if (!entryDest.canonicalFile.toPath().startsWith(targetRoot)) {
                throw IOException("Entry is outside of the target dir: ${it.name}")
            }

            entryDest.parentFile?.also { parent ->
                if (!parent.exists()) {
                    parent.mkdirs()
                }
            }

            if (!it.isDirectory) {
                entryDest.createNewFile()

                FileOutputStream(entryDest).use { outputStream ->
                    zip.getInputStream(it).use { inputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }
            }
        }
        }

        themeFile.delete()
        // Only succeeds if the temp folder is empty, since File.delete does not remove non-empty
        // directories.
        dir.delete()
        stream.close()
    }
}
