package pl.alvenex.extensions

/**
 * One mil is 25.4 µm, so 2 mils gives 50.8.
 */
fun Float.milsToUm(): Float {
    return this * 25.4f
}
fun Float.umToMils(): Float {
    return this / 25.4f * 100f / 100f
}
