/*
 * Shows the user's favorites in a five-column grid, opens a preview when an item is clicked, and
 * lets items be reordered by dragging. onViewCreated closes an open sidebar, wires the adapter
 * listeners, attaches the drag helper and grid, and registers LiveData observers before it asks
 * the view model to load. During a drag, ItemTouchCallback.onMove reorders the fragment's adapter
 * directly. When the gesture ends, clearView calls updateOrder, which sends the adapter's current
 * item list to the server through the view model.
 */
package com.welbera.androidiptv.main.favorites

import app.coroutines.AppSettings
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.leanback.widget.VerticalRecyclerView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.coroutines.isTablet
import app.favorites.adapter.FavoritesAdapter
import app.favorites.inject.FavoriteCallback
import app.favorites.inject.FavoritesViewModel
import app.favorites.inject.HiltFavoritesFragment
import app.favorites.inject.loadFavorites
import app.update.BaseViewModel
import app.main2.MainFragmentSMode
import com.welbera.androidiptv.R
import com.welbera.androidiptv.main.MainFragmentMobileSMode
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class FavoritesFragment: HiltFavoritesFragment() {

    /** Set by the fragment injector. */
    lateinit var preferences: AppSettings
    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * One adapter instance per fragment, shared by the grid and by ItemTouchCallback, so drag
     * moves and submitted lists act on the same items.
     */
    val adapter: FavoritesAdapter by lazy { FavoritesAdapter() }

    val favoritesViewModel: FavoritesViewModel by viewModels()

    override val contentViewModel: BaseViewModel
        get() = favoritesViewModel

    override val detailsViewModel: FavoritesViewModel
        get() = favoritesViewModel
    
    /**
     * Built once on first use; the callback keeps the fragment so it can reach the adapter and
     * updateOrder.
     */
    private val itemTouchHelper by lazy { ItemTouchHelper(ItemTouchCallback(this@FavoritesFragment)) }

    /**
     * Runs at the end of every drag or swipe, so it sends the list as left by any moveItem calls,
     * even when nothing moved.
     */
    fun updateOrder() {
        val orderList = adapter.items

        favoritesViewModel.updateOrderOnServer(orderList)
        favoritesViewModel.orderChangeEvent.value = -1
        Toast.makeText(requireContext(), "Order Updated", Toast.LENGTH_LONG).show()
    }

    // Adapter listeners
    private val touchCallback =
        FavoriteCallback(
            this@FavoritesFragment,
            1
        )

    private val itemClickListener =
        ContentItemCallback<FavoriteSection> { contentSection, item ->
            val actualContent = item.content.toContent()
            // The content id is passed twice, as a plain argument and wrapped in
            // DetailsArg.WithId, together with the section the clicked item belongs to.
            FavoritesFragmentDirections.actionFavoritesFragmentToPreviewSplitFragment(
                actualContent.id,
                actualContent.streamIcon,
                actualContent.streamName,
                contentSection.contentSection,
                DetailsArg.WithId(actualContent.id)
            ).navigate(this)
        }

    /**
     * Only a DPAD_LEFT key-down opens the sidebar. Returning false in every case leaves the event
     * unconsumed, so the grid still handles the key normally.
     */
    private val keyInterceptListener: (KeyEvent) -> Boolean = { event ->
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    getViewModel().setSidebarOpen(true)
                }
            }
        }
        false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the sidebar is still marked open, its state is cleared first and then the grandparent
        // fragment hides it. If that fragment is not the expected type, the as? cast yields null
        // and only the view-model flag changes.
        if (getViewModel().sidebar.isOpen()) {
            getViewModel().setSidebarOpen(false)
            // Determine whether to hide or show the sidebar based on the device type
            if (isTablet()) {
                (parentFragment?.parentFragment as? MainFragmentSMode)?.run {
                    hideSidebar()
                }
            } else {
                (parentFragment?.parentFragment as? MainFragmentMobileSMode)?.run {
                    toggleSidebar(true)
                }
            }
        }

        // Set adapter callbacks
        adapter.run {
            dragListener = touchCallback
            clickListener = itemClickListener
            // The click-to-favorite listener is a new FavoriteCallback built with 0, unlike the
            // drag listener, which was built with 1.
            favoriteListener = FavoriteCallback(this@FavoritesFragment, 0)
        }

        // Attach the item touch helper to the recycler view
        itemTouchHelper.attachToRecyclerView(recyclerView)
        recyclerView.adapter = adapter

        // Setup recycler view with grid manager
        recyclerView.run {
            adapter = this@FavoritesFragment.adapter
            this@FavoritesFragment.layoutManager = GridLayoutManager(requireContext(), 5)
            if (this is VerticalRecyclerView) {
                this.setOnKeyInterceptListener(keyInterceptListener)
                // The leanback grid gets the D-pad interceptor and five columns, the same count as
                // the GridLayoutManager spans.
                setNumColumns(5)
            }
        }

        // Observe UI state for data updates
        favoritesViewModel.run {
            // Observe favorites state
            favoritesState.observe(viewLifecycleOwner) { favorites ->
                adapter.submitList(favorites)
            }

            // Observe loading state
            loadingState.observe(viewLifecycleOwner) { loading ->
                if (loading) showProgress() else hideProgress()
            }

            // Observe empty state
            emptyState.observe(viewLifecycleOwner) { empty ->
                if (empty) showEmptyView() else hideEmptyView()
            }

            // Observe error state
            errorState.observe(viewLifecycleOwner) { message ->
                showErrorDialog(getString(R.string.visibility), msg = message)
            }

            // Observe order change event
            orderChangeEvent.observe(viewLifecycleOwner) {
                showToast("Order Changed")
            }
        }

        // Loading starts only after every observer is registered, so the first results reach the
        // adapter and the progress and empty views.
        favoritesViewModel.loadFavorites()
    }

    // Drag needs to be possible in every direction of the grid
    class ItemTouchCallback(
        private val fragment: FavoritesFragment
    ): ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
        ItemTouchHelper.START or ItemTouchHelper.END
    ) {

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val fromPos = viewHolder.bindingAdapterPosition
            val toPos = target.bindingAdapterPosition
            // A holder that is being rebound or removed reports NO_POSITION. In that case the move
            // is refused rather than applied to a wrong index.
            if (fromPos == RecyclerView.NO_POSITION || toPos == RecyclerView.NO_POSITION) return false
            fragment.run {
                // For example, dragging from position 2 to 7 moves the item in the adapter's list
                // and then animates the same 2→7 move.
                adapter.moveItem(fromPos, toPos)
                adapter.notifyItemMoved(fromPos, toPos)
            }
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // Swipes never remove an item. Rebinding the swiped position makes the card return to
            // its place.
            fragment.adapter.notifyItemChanged(viewHolder.bindingAdapterPosition)
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            // A lifted card is stretched to 1.3× height at 70% opacity. clearView undoes both.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                viewHolder?.itemView?.run {
                    scaleY = 1.3f
                    alpha = 0.7f
                }
            }
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            viewHolder.itemView.run {
                scaleY = 1f
                alpha = 1f
            }
            // The order is saved only after the visuals are reset, once per finished gesture
            // rather than once per move.
            fragment.updateOrder()
        }
    }
}
