package app.callbacks2

import app.chat.MessageAdapter

/** The chat's message adapter: DefaultProvider's case 3, typed. */
class MessageAdapterFactory(private val kind: Int) : () -> MessageAdapter {
    override fun invoke(): MessageAdapter = DefaultProvider(kind).invoke() as MessageAdapter
}
