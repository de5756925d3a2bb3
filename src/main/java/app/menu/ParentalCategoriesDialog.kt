/*
 * Shows a list of categories in which OK or a tap locks or unlocks a category and, in reorder
 * mode, rows can be dragged into a new order. The view model's categories feed both the local
 * `categories` list and the adapter. A drag moves an entry in the local list and in the adapter
 * together. When the drag ends, clearView saves the local order through the view model and resets
 * currentPosition. The reorder flag lives in the companion object and is set from the arguments in
 * onViewCreated, which must hold a Bundle because requireArguments throws without one.
 */
package app.menu

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.leanback.widget.VerticalRecyclerView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.TimeFormatCallback
import app.coroutines.configureRowAlignment
import app.ui.callbacks.ResultCallback
import app.ui.dispatch.DispatchFunction1
import by.kirich1409.viewbindingdelegate.viewBinding
import com.welbera.androidiptv.R
import com.welbera.androidiptv.databinding.DialogLockCategoriesBinding
import com.welbera.dataprovider.models.Category

class ParentalCategoriesDialog : ParentalCategoriesBaseFragment() {

    /**
     * Bound to this fragment's view, so it can only be read once onCreateView has returned that
     * view.
     */
    private val binding by viewBinding(DialogLockCategoriesBinding::bind)
    val viewModel by viewModels<ParentalCategoriesViewModel>()

    /** The dialog's views, for the title that follows the reorder selection (TimeFormatCallback kind 1). */
    fun getBinding2(): DialogLockCategoriesBinding = binding

    val adapter: CategoryAdapter by lazy { CategoryAdapter() }
    /**
     * Mirrors the adapter's rows position for position; moveCategory reorders it in place and
     * saveCategoryOrder hands it to the view model.
     */
    var categories = mutableListOf<Category>()

    /**
     * Built on first use; only vertical drags are allowed and swipes are disabled.
     */
    private val itemTouchHelper: ItemTouchHelper by lazy {
        ItemTouchHelper(CategoryDragCallback(this))
    }

    /**
     * Leanback treats a true result as a consumed key, so the Boolean this call returns decides
     * whether the focused row still sees the key.
     */
    private val keyInterceptListener: (KeyEvent) -> Boolean = { DispatchFunction1(1, this)(it) as Boolean }

    /**
     * Inflated without attaching; the viewBinding delegate binds to this same root later.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = DialogLockCategoriesBinding.bind(
        inflater.inflate(
            R.layout.dialog_lock_categories, container, false
        )
    ).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = with(binding) {
        adapter.categoryClickListener = { category ->
            viewModel.toggleCategoryLockState(category)
        }

        // A long click only logs and changes nothing.
        adapter.longClickListener = { category ->
            Log.d("CategoriesDialog", "Long click on category: ${category.categoryName}")
        }

        // While reordering, a picked category is the one the remote's Up / Down move (Back saves);
        // otherwise OK on a category locks or unlocks it, and the arrows move the focus.
        adapter.categoryFocusListener = {
            if (shouldReorder) ResultCallback(2, this@ParentalCategoriesDialog)(it) else viewModel.toggleCategoryLockState(it)
        }

        contentView.apply {
            itemTouchHelper.attachToRecyclerView(this)
            adapter = this@ParentalCategoriesDialog.adapter

            // Key interception and single-column layout are only set up on a Leanback
            // VerticalRecyclerView.
            if (this is VerticalRecyclerView) {
                setOnKeyInterceptListener(keyInterceptListener)
                setNumColumns(1)
                configureRowAlignment(40f)
            }
        }

        // Each non-null emission replaces the local list wholesale, so any unsaved drag order is
        // lost; a null emission leaves the previous list.
        viewModel.categories.observe(viewLifecycleOwner) { newCategories ->
            newCategories?.let {
                categories.clear()
                categories.addAll(it)
                adapter.submitList(it)
            }
        }

        // A missing "type" gives 0, which the view model treats as all categories.
        val streamType = requireArguments().getInt("type", 0)
        // Written to the companion object, so every instance of the dialog sees this value.
        shouldReorder = requireArguments().getBoolean("shouldReorder", false)

        viewModel.updateData(streamType)

        // The title tells what OK (a tap) does, and how to move the category once one is picked.
        viewModel.currentPosition.observe(viewLifecycleOwner) { TimeFormatCallback(binding, 1, this@ParentalCategoriesDialog)(it) }

        // The selection observer is only registered in reorder mode; otherwise the list ignores
        // currentPosition changes.
        if (shouldReorder) {
            viewModel.currentPosition.observe(viewLifecycleOwner) { position ->
                adapter.addBoundSelection(position)
            }
        }
    }

    /**
     * Removes, then inserts. For example, [A,B,C,D] with a move from 0 to 2 becomes [B,C,D] and
     * then [B,C,A,D]. fromPos must be a valid index.
     */
    fun moveCategory(fromPos: Int, toPos: Int) {
        if(toPos < 0) {
            return
        }
        val movedCategory = categories[fromPos]
        categories.removeAt(fromPos)
        categories.add(toPos, movedCategory)
    }

    /**
     * Resetting currentPosition to NO_POSITION (-1) notifies every currentPosition observer the
     * dialog registered.
     */
    fun saveCategoryOrder() {
        viewModel.updateCategories(categories)
        viewModel.currentPosition.value = RecyclerView.NO_POSITION
        Toast.makeText(requireContext(), "Order Updated", Toast.LENGTH_LONG).show()
    }

    private class CategoryDragCallback(private val owner: ParentalCategoriesDialog) :
        ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {

        override fun onMove(
            recyclerView: RecyclerView,
            source: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val fromPos = source.adapterPosition
            val toPos = target.adapterPosition
            // NO_POSITION appears while the adapter has pending updates; returning false leaves
            // the row where it is.
            if (fromPos == RecyclerView.NO_POSITION || toPos == RecyclerView.NO_POSITION) return false
            // The local list is updated before the adapter so that both hold the same order
            // afterwards.
            owner.moveCategory(fromPos, toPos)
            owner.adapter.onItemMoved(fromPos, toPos)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            // The row is stretched and faded only when a drag starts; clearView restores both
            // values.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                viewHolder?.itemView?.apply {
                    scaleY = 1.3f
                }
                viewHolder?.itemView?.alpha = 0.7f
            }
        }

        /**
         * Runs whenever a drag or touch on a row ends, so the order is saved even when the row did
         * not move.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            viewHolder.itemView.apply {
                scaleY = 1.0f
            }
            viewHolder.itemView.alpha = 1.0f
            owner.saveCategoryOrder()
        }
    }

    companion object {
        @JvmField
        var shouldReorder = false
    }
}
