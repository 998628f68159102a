/*
 * Menu entry data holder whose selected, visible and selectable flags can change after creation.
 */
package pl.alvenex.model

data class MenuItem(val id: Int,
                    val name: String,
                    val icon: Int,
                    val type: Int = 0,
                    var selected: Boolean = false,
                    var visible: Boolean = true,
                    var selectable: Boolean = true)
