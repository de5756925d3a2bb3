/*
 * Loads a class by qualified name without initializing it; null when not found.
 */
package reflection.loader

object ClassFinder {

    fun  loadClassOrNull(classLoader: ClassLoader, fqName: String): Class<*>? {
        return try {
            Class.forName(fqName, false, classLoader)
        } catch (e: ClassNotFoundException) {
            null
        }
    }
}
