/*
 * Rewrites an android.resource URI that names a resource by type and entry into one that uses the
 * numeric resource id. It returns null for other schemes or shapes.
 */
package app.uri

import android.content.ContentResolver
import android.net.Uri

class ResourceUriMapper : UriMapper {
    // Android resource URIs format: android.resource://<package name>/<resource type name>/<resource entry name>
    override fun map(data: Uri, context: MapContext): Uri? {
        if (data.scheme != ContentResolver.SCHEME_ANDROID_RESOURCE) {
            // Not a resource
            return null
        }

        val authority = data.authority
        if (authority == null || S7.s_2.A(authority) || data.pathSegments.size != 2) {
            // Invalid resource
            return null
        }

        val packageName = data.authority.orEmpty()
        val resources = context.context.packageManager
            .getResourcesForApplication(packageName)

        val resId = resources.getIdentifier(
            data.pathSegments[1], data.pathSegments[0], packageName,
        )

        if (resId == 0) throw IllegalStateException("Invalid android.resource URI: $data")

        return Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://$packageName/$resId")
    }
}
