/*
 * Scales a Float by Utils.MILS: milsToUm multiplies and umToMils divides.
 */
package pl.alvenex.extensions

import pl.alvenex.common.Utils

fun Float.milsToUm(): Float {
    return this * Utils.MILS
}
fun Float.umToMils(): Float {
    return this / Utils.MILS * 100f / 100f
}
