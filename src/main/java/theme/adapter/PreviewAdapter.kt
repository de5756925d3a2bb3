/*
 * Shows each file of a list as a full-size page, loading it with Coil into a plain ImageView the
 * adapter builds itself; submit replaces the list and redraws every page.
 */
package theme.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import java.io.File

/** The theme preview's pages: one preview image file each. */
class PreviewAdapter : RecyclerView.Adapter<PreviewAdapter.PreviewHolder>() {

    private var images: List<File> = emptyList()

    fun submit(files: List<File>) {
        // Any new list replaces the old one whole, so no per-item change is computed and every
        // bound page is redrawn.
        images = files
        notifyDataSetChanged()
    }

    override fun getItemCount() = images.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PreviewHolder(
        ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
    )

    override fun onBindViewHolder(holder: PreviewHolder, position: Int) {
        holder.image.load(images[position])
    }

    class PreviewHolder(val image: ImageView) : RecyclerView.ViewHolder(image)
}
