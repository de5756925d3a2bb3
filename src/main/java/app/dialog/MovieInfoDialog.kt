/*
 * Fills a full-screen dialog with one movie's details: title, meta line, plot, labelled cast,
 * genre and director, and a poster. Set movieInfo before the view is created, because it is read
 * only once.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.DialogMovieInfoBinding
import app.coroutines.setHtmlText
import by.kirich1409.viewbindingdelegate.viewBinding
import coil.load
import com.welbera.androidiptv.R
import com.welbera.dataprovider.models.MovieInfo

class MovieInfoDialog : FullScreenDialog() {

    private val binding by viewBinding(DialogMovieInfoBinding::bind)

    var movieInfo: MovieInfo? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_movie_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no movieInfo every view keeps its layout default.
        movieInfo?.let {
            with(binding) {
                titleText.text = it.name
                // Null fields print as "null" in the template, so a missing country gives "null |
                // 2010 | 120".
                metaText.text = "${it.country} | ${it.releasedate} | ${it.duration}"
                plotText.text = it.plot
                castText.setHtmlText("<b>Cast:</b> ${it.cast}")
                genreText.setHtmlText("<b>Genre:</b> ${it.genre}")
                directorText.setHtmlText("<b>Director:</b> ${it.director}")
                // Coil loads the poster in the background; the image appears once the request
                // finishes.
                posterImage.load(it.movieImage)
            }
        }
    }

}
