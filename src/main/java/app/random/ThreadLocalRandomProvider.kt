/*
 * Gives each calling thread its own Random from ThreadLocalRandom, with no shared instance.
 */
package app.random

import random.RandomProvider
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomProvider : RandomProvider() {
    override fun current(): Random = ThreadLocalRandom.current()
}
