package json

import com.oplus.pantanal.drasaria.base.PTParam
import com.oplus.pantanal.drasaria.base.Param
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.lang.reflect.Type

/**
 * The Moshi factory of the param models (Param through its generated adapter, PTParam by reflection); other
 * types are left to Moshi's own adapters.
 */
class ParamJsonAdapterFactory : JsonAdapter.Factory {

    private val kotlinFactory = KotlinJsonAdapterFactory()

    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        val rawType = Types.getRawType(type)
        return if (rawType == Param::class.java || rawType == PTParam::class.java) {
            kotlinFactory.create(type, annotations, moshi)
        } else {
            null
        }
    }
}
