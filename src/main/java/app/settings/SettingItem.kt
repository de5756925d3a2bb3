/*
 * Groups the title, id, subtitle, description and icon of a settings entry.
 */
package app.settings

data class SettingItem(
    val title: String,
    val id: Int,
    val subtitle: String,
    val description: Int,
    val icon: Int
)
