// Stands in for the device's storage statistics (StorageStatsManager.queryStatsForPackage) as the
// system answers them for the app's own package on the device's internal volume: its data and
// cache sizes, computed from the app's files at each call (the data counts the cache, as the
// system's does). Stats that a test adds itself (Robolectric's addStorageStats) come first.
// It is registered for every test in robolectric.properties.
package standin

import android.app.usage.StorageStats
import android.app.usage.StorageStatsManager
import android.content.pm.PackageManager
import android.os.UserHandle
import android.os.storage.StorageManager
import java.io.File
import java.util.UUID
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowStorageStatsManager

@Implements(StorageStatsManager::class)
class ShadowStorageStats : ShadowStorageStatsManager() {

    @Implementation
    override fun queryStatsForPackage(storageUuid: UUID, packageName: String, user: UserHandle): StorageStats =
        try {
            super.queryStatsForPackage(storageUuid, packageName, user)
        } catch (missing: PackageManager.NameNotFoundException) {
            val app = RuntimeEnvironment.getApplication()
            if (packageName != app.packageName || storageUuid != StorageManager.UUID_DEFAULT) throw missing
            fun size(dir: File) = dir.walk().filter { it.isFile }.sumOf { it.length() }
            StorageStats().apply {
                dataBytes = size(app.dataDir)
                cacheBytes = size(app.cacheDir) + size(app.codeCacheDir)
            }
        }
}
