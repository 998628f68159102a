// Stand-in for the sTooltip library (not served): only the members this app calls.
package cl.jesualex.stooltip

/** Side of the target view the tooltip is shown on. */
enum class Position {
    TOP, BOTTOM, START, END
}
