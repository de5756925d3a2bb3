/*
 * Holds a JVM metadata version as a list of integers and reads one from a stream.
 */
package metadata.version

import java.io.DataInputStream
import java.io.InputStream
import version.BaseVersion

class JvmMetadataVersion(vararg numbers: Int) : BaseVersion(*numbers) {
  object Reader {
    fun read(stream: InputStream): JvmMetadataVersion {
      val input = DataInputStream(stream)
      val size = input.readInt()
      // The stream holds an int count followed by that many ints, so 3, 1, 0, 7 gives numbers 1,
      // 0, 7; a count of zero or less yields an empty version.
      val numbers = (1..size).map { input.readInt() }.toIntArray()
      return JvmMetadataVersion(*numbers)
    }
  }
  companion object {
    @JvmField
    val CURRENT: JvmMetadataVersion = JvmMetadataVersion(
        1, 0, 7)

    private val EMPTY: JvmMetadataVersion = JvmMetadataVersion()
  }
}
