package app.uri

import android.net.Uri
import java.io.File

/**
 * Maps only a path-only URI to a file; anything else returns null so another mapper can try it.
 */
class UriFileMapper : UriMapper {
    override fun map(data: Uri, context: MapContext): File? = when {
        !q2.i_2.d(data)
        && (data.scheme == null || data.scheme == "file")
        && S7.s_2.O(data.path.orEmpty(), '/')
        && o6.s_2.F(data.pathSegments) != null -> {
            // A missing scheme means the whole string is a literal path on disk
            if (data.scheme == "file") File(data.path ?: return null) else File(data.toString())
        }
        else -> null
    }
}
