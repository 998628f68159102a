package app.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapEntrySerializer
import kotlinx.serialization.builtins.PairSerializer
import kotlinx.serialization.builtins.TripleSerializer
import kotlinx.serialization.builtins.ArraySerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.HashMapSerializer
import kotlinx.serialization.internal.HashSetSerializer
import kotlinx.serialization.internal.LinkedHashMapSerializer
import kotlinx.serialization.internal.LinkedHashSetSerializer
import kotlinx.serialization.internal.constructSerializerForGivenTypeArgs
import kotlinx.serialization.internal.isReferenceArray
import kotlinx.serialization.internal.kclass
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.reflectiveOrContextual
import kotlinx.serialization.serializer
import kotlinx.serialization.serializerOrNull
import kotlin.reflect.KClass
import kotlin.reflect.KType
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet

/**
 * Resolves a KSerializer for a KType from the class itself, the module's contextual serializers,
 * or built-in collection and tuple serializers.
 */
object SerializerResolver {

    /**
     * 型引数のシリアライザが見つからない場合、isSearch が false なら null を返し、true なら例外を投げる。
     */
    @Suppress("UNCHECKED_CAST")
    fun serializerFor(module: SerializersModule, type: KType, isSearch: Boolean): KSerializer<Any>? {
        val kClass: KClass<Any> = type.kclass()
        val isNullable: Boolean = type.isMarkedNullable
        // A star projection throws even when isSearch is false.
        val args = type.arguments
            .map { it.type ?: throw IllegalArgumentException("Star projections in type arguments are not allowed, but had $type") }

        // A type without arguments yields null when neither a class serializer nor a contextual
        // one exists, whatever isSearch is.
        val serializer = (if (args.isEmpty()) {
            kClass.serializerOrNull() ?: module.getContextual(kClass)
        } else {
            val serializers = if (isSearch) {
                args.map { arg -> module.serializer(arg) }
            } else {
                // This return leaves serializerFor itself, so one unresolvable argument makes the
                // whole result null.
                args.map { arg -> module.serializerOrNull(arg) ?: return null }
            }

            when {
                // Each branch indexes serializers by the class's own arity, so a List always has
                // one argument and a Map two. Every list-like type decodes to an ArrayList.
                kClass == Collection::class ||
                        kClass == List::class ||
                        kClass == MutableList::class ||
                        kClass == ArrayList::class -> ArrayListSerializer(serializers[0])
                kClass == HashSet::class -> HashSetSerializer(serializers[0])
                // Read-only and mutable Set decode to LinkedHashSet, which keeps insertion order.
                // Only an exact HashSet request gets HashSetSerializer.
                kClass == Set::class ||
                        kClass == MutableSet::class ||
                        kClass == LinkedHashSet::class -> LinkedHashSetSerializer(serializers[0])
                kClass == HashMap::class -> HashMapSerializer(
                    serializers[0],
                    serializers[1]
                )
                kClass == Map::class ||
                        kClass == MutableMap::class ||
                        kClass == LinkedHashMap::class -> LinkedHashMapSerializer(serializers[0], serializers[1])
                kClass == Map.Entry::class -> MapEntrySerializer(serializers[0], serializers[1])
                kClass == Pair::class -> PairSerializer(serializers[0], serializers[1])
                kClass == Triple::class -> TripleSerializer(serializers[0], serializers[1], serializers[2])
                // Array is Object[] in fact, so special array case for non-primitive types
                kClass.isReferenceArray() -> ArraySerializer(
                    args[0].classifier as KClass<Any>,
                    serializers[0]
                )
                else -> { // Arbitrary @Serializable class? fallback to reflection
                    // This tries the class's own serializer with the argument serializers first,
                    // then the module.
                    kClass.constructSerializerForGivenTypeArgs(*serializers.toTypedArray())
                        ?: module.reflectiveOrContextual(kClass, serializers)
                }
            }
        }) as KSerializer<Any>?

        return serializer?.let { if (isNullable) it.nullable as KSerializer<Any> else it }
    }
}
