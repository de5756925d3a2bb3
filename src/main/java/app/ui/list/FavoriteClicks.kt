package app.ui.list

import com.welbera.androidiptv.main.favorites.ContentItemCallback
import com.welbera.androidiptv.main.favorites.FavoriteSection
import com.welbera.dataprovider.models.FavoriteWithData

/** A click on a favourite in the grid, with the favourite's type as its section. */
fun ContentItemCallback<FavoriteSection>.onFavoriteClicked(fav: FavoriteWithData) =
    onItemClicked(FavoriteSection(fav.type), fav)

/** The form's third field (the login code), the binding's remaining input. */
val app.binding.SettingsBinding.usernameInput: android.widget.EditText get() = epgInput
