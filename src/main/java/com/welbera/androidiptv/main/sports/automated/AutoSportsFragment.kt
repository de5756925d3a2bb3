/*
 * Shows a sports screen: a RecyclerView of event rows filled from AutoSportsViewModel, plus a
 * panel describing one event. onViewCreated wires the row adapter's callbacks and collects four
 * view-model states tied to the view lifecycle. Sections fill the outer adapter, per-row item
 * lists go to the nested row adapters, details redraw the panel through bindDetails, and status
 * entries are only logged. bindDetails stores the details it draws in a field. onItemClicked
 * compares against that field, requests details only for a different event, waits for them, then
 * opens a menu of the event's channels.
 */
package com.welbera.androidiptv.main.sports.automated

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.DialogCallback
import app.coroutines.setHtmlText
import app.coroutines.stateInLifecycle
import by.kirich1409.viewbindingdelegate.viewBinding
import app.dialog.ContextMenuDialog
import app.sports.rows.AutoSportsRowAdapter
import app.sports.rows.RowAdapter
import app.state2.logTagged
import coil.load
import com.welbera.androidiptv.R
import com.welbera.androidiptv.databinding.FragmentSportsBinding
import com.welbera.dataprovider.models.AutoSportsEvent
import com.welbera.androidiptv.main.home.HomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import app.mainscreen.MainViewModel
import ui.sports.ActionHandler
import ui.sports.AutoSportsViewModel
import ui.sports.BaseAutoSportsFragment
import ui.sports.ChannelMenuSelector

class AutoSportsFragment : BaseAutoSportsFragment() {
    /**
     * Binds the view returned by onCreateView, so it is usable only while that view exists.
     */
    private val binding by viewBinding(FragmentSportsBinding::bind)
    val sportsViewModel by viewModels<AutoSportsViewModel>()
    /**
     * Activity-scoped, so this instance is shared with other fragments of the same activity.
     */
    private val mainViewModel by viewModels<MainViewModel>(ownerProducer = { requireActivity() })
    private val homeViewModel by viewModels<HomeViewModel>(ownerProducer = { requireActivity() })
    /**
     * Created on first use and held by the fragment itself, not by its view.
     */
    private val adapter: RowAdapter by lazy { RowAdapter() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container here; the fragment manager attaches the returned root.
        return FragmentSportsBinding.bind(inflater.inflate(R.layout.fragment_sports, container, false)).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // An exception during wiring is logged, and the steps after it are skipped.
        try {
            with(binding) {
                // Stays until bindDetails writes the team names.
                titleText.text = getString(R.string.loading)
                (dividerOne as RecyclerView).adapter = adapter

                // Callbacks are set before any sections or items are submitted.
                adapter.primaryCallback = onItemClickListener
                adapter.secondaryCallback = onItemLongClickListener

                sportsViewModel.sectionsState
                    .stateInLifecycle(lifecycleScope, viewLifecycleOwner) {
                        adapter.submitItems(it)
                    }

                sportsViewModel.itemsState.stateInLifecycle(lifecycleScope, viewLifecycleOwner) {

                    // Each entry pairs an outer row index with that row's new items; rows whose
                    // sub-adapter is not an AutoSportsRowAdapter are skipped.
                    for ((adapterIndex, newRawItems) in it) {
                        val subAdapter = adapter.getSubAdapter(adapterIndex)
                        if (subAdapter is AutoSportsRowAdapter) {
                            subAdapter.submitList(newRawItems)
                            // The reset runs on the main thread, once per updated row and once
                            // after the loop. For example, three updated rows give four resets,
                            // and an empty state still gives one.
                            withContext(Dispatchers.Main) {
                                adapter.resetAdapter()
                            }
                        }

                    }

                    withContext(Dispatchers.Main) {
                        adapter.resetAdapter()

                    }
                }

                sportsViewModel.detailsState
                    .stateInLifecycle(lifecycleScope, viewLifecycleOwner) { details ->
                        details ?: return@stateInLifecycle
                        withContext(Dispatchers.Main) {
                            bindDetails(this@with, details)
                        }
                    }

                sportsViewModel.statusState
                    .stateInLifecycle(lifecycleScope, viewLifecycleOwner) {
                        it.forEach {
                            this@AutoSportsFragment.logTagged("Channel Name: ${it.name}")
                        }
                    }
            }
        } catch (e: Exception) {
            logTagged("onViewCreated:" + e.message)
        }
    }


    /**
     * Stores details before drawing, so onItemClicked knows which event the panel shows.
     */
    private suspend fun bindDetails(binding: FragmentSportsBinding, details: AutoSportsEvent.Details?) {
        this.details = details
        with(binding) {
            // Invisible rather than gone, so the layout keeps the icons' space.
            iconThree.isInvisible = details?.homeTeam?.icon.isNullOrBlank()
            iconFour.isInvisible = details?.awayTeam?.icon.isNullOrBlank()
            // Hide the divider only when neither team has an icon
            dividerTwo.isInvisible = details?.homeTeam?.icon.isNullOrBlank() &&
                    details?.awayTeam?.icon.isNullOrBlank()

            // A null icon loads an empty string; the view is already hidden in that case.
            iconThree.load(details?.homeTeam?.icon ?: "")
            iconFour.load(details?.awayTeam?.icon ?: "")

            // The title ("Loading…" until then) names the match page's teams, as the schedule
            // guide's event does.
            titleText.text = listOfNotNull(details?.homeTeam?.name, details?.awayTeam?.name).joinToString(" vs ")
            // Joins the names present: both give "Home vs Away", one gives that name alone, none
            // gives an empty title.
            descriptionText.setHtmlText(details?.event?.title)
            subtitleText.setHtmlText(details?.event?.league)

            durationText.text = "Starts at : ${details?.event?.time}"
            genreText.isVisible = false
            // Uses the first channel with a non-blank icon; if there is none, the previous channel
            // icon and name stay.
            details?.channels?.find { !it.icon.isNullOrBlank() }?.let { channelWithIcon ->
                iconOne.load(channelWithIcon.icon)
                channelNameText.text = channelWithIcon.name
            }
        }
    }


    /**
     * Set as the rows' long-click callback in onViewCreated.
     */
    private val onItemLongClickListener = DialogCallback(1, this)


    suspend fun onItemClicked(event: AutoSportsEvent) {
        // A tap focuses no card (a phone's touch mode), so the tapped event's details are asked
        // for as a card's focus asks, and awaited.
        if (details?.event != event) sportsViewModel.eventRequests.emit(event)
        // Suspends until detailsState yields details whose event equals this one.
        val details = sportsViewModel.detailsState.first { it?.event == event }

        val result = details?.channels?.map { it.name}
        // With no channel names there is nothing to look up or offer.
        if (result.isNullOrEmpty()) return


        val channelResult = sportsViewModel.channelRepository.fetchChannelResults(result)

        if(channelResult.isEmpty()) return

        withContext(Dispatchers.Main){
            // Built and shown on the main thread as a child dialog of this fragment.
            ContextMenuDialog().apply {
                onItemSelected = ChannelMenuSelector(
                    channelResult,
                    this,
                    this@AutoSportsFragment,
                    sportsViewModel
                )
                // Hands over a new mutable copy of the results.
                setMenuItems(channelResult.toMutableList())
            }.show(childFragmentManager, null)
        }
    }

    /**
     * Set as the rows' primary click callback in onViewCreated.
     */
    private val onItemClickListener = ActionHandler(0, this)

    /**
     * Last details drawn by bindDetails; the local val in onItemClicked shadows it.
     */
    private var details: AutoSportsEvent.Details? = null
}
