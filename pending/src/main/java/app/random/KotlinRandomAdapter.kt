package app.random

/**
 * Exposes a Kotlin Random through the java.util.Random API. Every draw comes from impl, so the
 * inherited seed is never used.
 */
class KotlinRandomAdapter(val impl: kotlin.random.Random) : java.util.Random() {
    private var seeded = false

    override fun next(bits: Int): Int = impl.nextBits(bits)

    override fun nextBoolean(): Boolean = impl.nextBoolean()

    override fun nextBytes(bytes: ByteArray) {
        impl.nextBytes(bytes)
    }

    override fun nextDouble(): Double = impl.nextDouble()

    override fun nextFloat(): Float = impl.nextFloat()

    override fun nextInt(): Int = impl.nextInt()

    override fun nextInt(bound: Int): Int = impl.nextInt(bound)

    override fun nextLong(): Long = impl.nextLong()

    /**
     * The java.util.Random constructor calls setSeed once on subclasses, so that first call must
     * not throw.
     */
    override fun setSeed(seed: Long) {
        if (seeded) {
            // Only the first call is accepted (and ignored); any later call fails.
            throw UnsupportedOperationException("Setting seed is not supported.")
        } else {
            seeded = true
        }
    }

    companion object {
        private const val serialVersionUID: Long = 0
    }
}
