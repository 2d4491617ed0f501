package json

import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * The Moshi factory of the API models: a class marked @JsonClass(generateAdapter = true) gets its generated
 * adapter, any other Kotlin class a reflective one (moshi-kotlin).
 */
typealias AdapterFactory = KotlinJsonAdapterFactory
