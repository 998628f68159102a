/*
 * A shared no-op item-selected callback that ignores every position and item.
 */
package pl.alvenex.view

object EmptyItemCallback : (Int, Any) -> Unit{
    override fun invoke(position: Int, item: Any) {
        // do nothing
    }
}
