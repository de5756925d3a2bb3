/*
 * Fills a full-screen dialog with one program's title, HTML description, start time and remaining
 * time, plus the name and icon of its channel. onViewCreated reads both fields through the binding
 * that CatchupInfoBinder builds. The channel setter repaints only the channel row, and only once
 * the view exists and a program is set. The start time text uses the playlist URL from the
 * AppViewModel.
 */
package app.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import app.binding.DialogCatchupInfoBinding
import app.coroutines.setHtmlText
import app.main.AppViewModel
import app.state2.formatRemaining
import app.state2.formatStartDate
import by.kirich1409.viewbindingdelegate.viewBinding
import coil.load
import com.welbera.androidiptv.R
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Program

/**
 * Shows a program's details. program and channel are plain fields, lost if the fragment is
 * recreated; program must be set before the view is created, the channel may come later.
 */
class CatchupInfoDialog : FullScreenDialog() {
    /**
     * Scoped to the activity, so it is the same AppViewModel instance the host activity gets.
     */
    private val viewModel: AppViewModel by activityViewModels()
    var program: Program? = null
    var channel: ChannelResult? = null
        // The channel loads while the dialog shows: one that comes after the view is bound is shown then.
        set(value) {
            field = value
            // Before the view exists the binding cannot be read. Without a program, onViewCreated
            // filled nothing, so the channel row stays blank as well.
            if (view != null && program != null) {
                // A null channel clears the name to an empty string.
                binding.channelName.text = value?.name ?: ""
                binding.channelIcon.load(value?.streamIcon)
            }
        }
    private val binding by viewBinding(CatchupInfoBinder::bindView)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.dialog_catchup_info, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // With no program, the whole layout keeps its default texts.
        program?.run {
            binding.title.text = title
            // The description is rendered as HTML by setHtmlText rather than set as plain text.
            binding.description.setHtmlText(description)
            // Qualified so the dialog's channel field is read, not a name from the program's scope
            // inside run.
            binding.channelName.text = this@CatchupInfoDialog.channel?.name ?: ""
            binding.startDate.text = formatStartDate(
                viewModel.getPlaylistUrl()
            )
            binding.remaining.text = formatRemaining
            binding.channelIcon.run {
                this.load(this@CatchupInfoDialog.channel?.streamIcon)
            }
        }
    }

    private object CatchupInfoBinder {
        fun bindView(view: View): DialogCatchupInfoBinding {
            val id = R.id.channelIcon
            val channelIcon = ViewBindings.findChildViewById<ImageView>(view, id) ?: missingView(view, id)
            val id1 = R.id.channelName
            val channelName = ViewBindings.findChildViewById<TextView>(view, id1) ?: missingView(view, id1)
            val id2 = R.id.description
            val description = ViewBindings.findChildViewById<TextView>(view, id2) ?: missingView(view, id2)
            val id3 = R.id.title
            val title = ViewBindings.findChildViewById<TextView>(view, id3) ?: missingView(view, id3)
            val id4 = R.id.startDate
            val startDate = ViewBindings.findChildViewById<TextView>(view, id4) ?: missingView(view, id4)
            val id5 = R.id.remaining
            val remaining = ViewBindings.findChildViewById<TextView>(view, id5) ?: missingView(view, id5)
            // Throws ClassCastException if the root is not a FrameLayout.
            view as FrameLayout
            return DialogCatchupInfoBinding(
                channelIcon,
                channelName,
                description,
                title,
                startDate,
                remaining
            )
        }

        private fun missingView(
            view: View,
            id: Int,
        ): Nothing {
            // The message gives the resource name of the id that was not found.
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        id
                    )
                )
            )
        }
    }
}
