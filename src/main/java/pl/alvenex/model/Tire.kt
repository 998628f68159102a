/*
 * Tire details serializable with kotlinx.serialization; every field except title defaults to null,
 * so only title must be given.
 */
package pl.alvenex.model

import kotlinx.serialization.Serializable

@Serializable
data class Tire(
    val title: String?,
    var manufacturerId: Int? = null,
    var other: String? = null,
    var seasonId: Int? = null,
    var size1: String? = null,
    var size2: String? = null,
    var size3: String? = null,
    var measurement1: String? = null,
    var measurement2: String? = null
)
