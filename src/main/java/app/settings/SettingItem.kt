package app.settings

/**
 * The description is an Int, unlike the string title and subtitle.
 */
data class SettingItem(
    val id: Int,
    val title: String,
    val subtitle: String,
    val description: Int,
    val icon: Int
)
