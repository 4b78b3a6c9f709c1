// Replacement for idofront's serializers: Kotlin durations ("20s"), int ranges ("1..3") and UUIDs as text.
package com.mineinabyss.idofront.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.util.UUID
import kotlin.time.Duration

object DurationSerializer : KSerializer<Duration> {
    override val descriptor = PrimitiveSerialDescriptor("idofront.Duration", PrimitiveKind.STRING)
    override fun serialize(encoder: Encoder, value: Duration) = encoder.encodeString(value.toString())
    override fun deserialize(decoder: Decoder) = Duration.parse(decoder.decodeString())
}

object IntRangeSerializer : KSerializer<IntRange> {
    override val descriptor = PrimitiveSerialDescriptor("idofront.IntRange", PrimitiveKind.STRING)
    override fun serialize(encoder: Encoder, value: IntRange) = encoder.encodeString("${value.first}..${value.last}")
    override fun deserialize(decoder: Decoder) = decoder.decodeString().split("..").let { (first, last) -> first.trim().toInt()..last.trim().toInt() }
}

object UUIDSerializer : KSerializer<UUID> {
    override val descriptor = PrimitiveSerialDescriptor("idofront.UUID", PrimitiveKind.STRING)
    override fun serialize(encoder: Encoder, value: UUID) = encoder.encodeString(value.toString())
    override fun deserialize(decoder: Decoder): UUID = UUID.fromString(decoder.decodeString())
}
