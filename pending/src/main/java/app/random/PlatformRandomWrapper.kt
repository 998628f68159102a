package app.random

import kotlin.random.AbstractPlatformRandom

/**
 * Presents a java.util.Random as a Kotlin Random, with every draw taken from impl.
 */
class PlatformRandomWrapper(override val impl: java.util.Random) : AbstractPlatformRandom(),
    java.io.Serializable {
    companion object {
        private const val serialVersionUID: Long = 0
    }
}
