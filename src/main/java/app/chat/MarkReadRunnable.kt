/*
 * Runs once a message list is shown. It can scroll to the newest message, then asks the view model
 * to mark messages read if any message from "Reseller" still has readStatus 0.
 */
package app.chat

import app.binding.SearchResultsBinding
import com.welbera.dataprovider.models.Message

class MarkReadRunnable(val scrollToBottom: Boolean, val messages: List<Message>?,
    val binding: SearchResultsBinding, val fragment: ChatFragment) : Runnable {
    override fun run() {
        if (scrollToBottom) {
            if (messages!!.isNotEmpty()) {
                // This is the last index; with 5 messages it scrolls to position 4.
                binding.resultsList.scrollToPosition(messages.size - 1)
            }
        }

        // Update the read status once an unread message from the reseller is present
        if (messages!!.isNotEmpty()) {
            for (message in messages) {
                if (message.sender == "Reseller" && message.readStatus == 0) {
                    fragment.chatViewModel.updateReadStatus()
                    // A single call is made no matter how many messages are unread.
                    break
                }
            }
        }
    }
}
