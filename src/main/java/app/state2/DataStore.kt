/*
 * Reads the app's saved settings from a ShelfStore. Each getter looks up its entry by key and
 * reads it again on every access. deleteShelves removes every entry that has a .shelf file in the
 * backend directory.
 */
package app.state2

import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.Server
import com.welbera.dataprovider.models.ThemeManifest
import com.welbera.dataprovider.models.User
import com.welbera.dataprovider.models.UserConfig
import androidx.lifecycle.MutableLiveData
import app.state.ShelfStore as PreferenceStore

open class DataStore(
    val store: PreferenceStore
) {

    /**
     * Strips ".shelf" from each directory file name to get the entry name, so "user.shelf" gives
     * "user", then deletes that entry; the mapped list is thrown away.
     */
    open fun deleteShelves() {
        store
            .backend
            .directory
            .list()
            .filter { it.endsWith(".shelf") }
            .map { it.replace(".shelf", "") }
            .map { store.get(it) }
            .onEach { it.delete() }
    }

    /** The store under the name the settings' callbacks use. */
    val preferences get() = store

    /** The key of each setting written, as the store reports it. */
    val state get() = store.state

    val user get() = store.get("user").read<User>()
    val server get() = store.get("server").read<Server>()
    val config get() = store.get("config").read<UserConfig>()
    val encServer get() = store.get("enc_server").read<String>()
    val code get() = store.get("code").read<String>()
    val userId get() = store.get("user_id").read<String>()
    val players get() = store.get("players_list").read<List<PlayerItem>>(inList = true) ?: listOf()

    /**
     * Falls back to the entry under "theme" when "selected_theme" reads as null.
     */
    val selectedTheme get() = store.get("selected_theme").read<ThemeManifest>()
        ?: store.get("theme").read<ThemeManifest>()

    /**
     * Set once at construction, and starts empty when no config is stored.
     */
    val configHolder: MutableLiveData<UserConfig> = config?.let { MutableLiveData(it) } ?: MutableLiveData()
}
