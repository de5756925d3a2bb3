package app.chat

import android.content.Context
import android.os.Bundle
import android.view.FocusFinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.leanback.widget.BrowseFrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.binding.SearchResultsBinding
import app.callbacks2.DecoderMaintenanceCallback
import app.callbacks2.MessageAdapterFactory
import app.filepicker.FunctionDispatcher
import app.mainscreen.MainViewModel
import app.ui.dispatch.DispatchFunction1
import by.kirich1409.viewbindingdelegate.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import settings.vpn.ConfigureClickListener

@AndroidEntryPoint
class ChatFragment : Fragment(), dagger.hilt.internal.GeneratedComponentManager<Any> {

    /** Its Hilt component (this screen has no Hilt base), so its view model comes from the app's factories. */
    private val componentManager by lazy { app.di2.ComponentManager(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    private val binding by viewBinding(SearchResultsBinding::bind)
    /**
     * Scoped to the activity, so its events are shared with other screens in the same activity.
     */
    private val inboxViewModel by viewModels<MainViewModel>(ownerProducer = { requireActivity() })
    val chatViewModel by viewModels<ChatViewModel>()
    val adapter by lazy(MessageAdapterFactory(3))

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return SearchResultsBinding.inflate(inflater, container, false).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        adapter.clickListener = FunctionDispatcher(6, this)

        binding.resultsList.adapter = adapter

        binding.closeButton.setOnClickListener(ConfigureClickListener(this, 2, binding))

        binding.searchInput.setOnEditorActionListener(OptionsFragment(this, binding))

        // The chat takes the remote's focus, which stays among its views while it shows (the
        // screen under it keeps its own focusable views); Down past the last message goes on to
        // the message field (a plain search measures the field by its cursor, at its start).
        binding.resultsList.setFocusOutAllowed(false, true)
        (view as BrowseFrameLayout).onFocusSearchListener = BrowseFrameLayout.OnFocusSearchListener { focused, direction ->
            if (direction == View.FOCUS_DOWN && binding.resultsList.findContainingItemView(focused) != null) binding.searchInput
            else FocusFinder.getInstance().findNextFocus(view, focused, direction) ?: focused
        }
        view.requestFocus()

        // Back closes the chat before the screen under it (added later, this callback goes first).
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { parentFragmentManager.popBackStack() }

        // Observers use the view lifecycle, so they stop when the view is destroyed even if the
        // fragment remains.
        chatViewModel.messages.observe(viewLifecycleOwner) { DecoderMaintenanceCallback(this, binding, 3)(it) }

        inboxViewModel.events.observe(viewLifecycleOwner) { DispatchFunction1(7, this)(it) }


        // Loads on every view creation, including after returning from the back stack.
        chatViewModel.loadMessages()
    }

    fun sendMessage(message: String) {
        // Blank input, including whitespace only, is rejected before any network call.
        if (message.isBlank()) {
            Toast.makeText(requireContext(), "Message can't be empty", Toast.LENGTH_LONG).show()
            return
        }

        // Runs only while the fragment is at least started, so requireContext and requireView
        // below have a live view to act on.
        lifecycleScope.launchWhenStarted {
            // The binding is read before suspending, so the input cleared later is the one that
            // was current when sending began.
            val chatBinding = binding
            val sent = chatViewModel.sendMessage(message)

            if (sent) {
                Toast.makeText(requireContext(), "Message Sent Successfully", Toast.LENGTH_LONG).show()

                chatBinding.searchInput.setText("")

                // The keyboard is hidden only after a successful send; on failure the text stays
                // for another try.
                val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(requireView().windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            } else {
                Toast.makeText(requireContext(), "Message couldn't be sent", Toast.LENGTH_LONG).show()
            }
        }
    }

    /** The owner of the view models this screen shares with the activity's other screens (ValueSupplier kind 5). */
    fun getResult() = requireActivity()

    companion object {
        @JvmField
        val bindingProperties: Array<kotlin.reflect.KProperty<Any>> = arrayOf()
    }
}
