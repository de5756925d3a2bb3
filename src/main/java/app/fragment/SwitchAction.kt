/*
 * Callable whose result depends only on selector: 2 returns false, 0, 1, 3 and 4 return Unit and
 * ignore the argument, and any other value prints the argument as a subtitle track id.
 */
package app.fragment

/** Function object shared by several callers; [selector] chooses what a call does. */
class SwitchAction(val selector: Int) : (Any?) -> Any {
    override fun invoke(param: Any?): Any {
        when (selector) {
            0 -> {
                return Unit
            }
            1 -> {
                return Unit
            }
            2 -> {
                return false
            }
            3 -> {
                return Unit
            }
            4 -> {
                return Unit
            }
            else -> {
                // A param that is null or not a String makes this cast throw.
                val trackId = param as String
                println("Subtitle track selected: $trackId")
                return Unit
            }
        }
    }
}
