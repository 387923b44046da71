/*
 * Chooses the concrete payment response class from the gwprovider field and hands the whole object
 * back to Gson for that class.
 */
package com.api.deserializers

import com.api.model.payment.GetPay
import com.api.model.payment.KhaltiResponse
import com.api.model.payment.ReferenceData
import com.api.model.payment.eSewaResponse
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class PaymentDataDeserializer : JsonDeserializer<ReferenceData> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ReferenceData {

        // Matching is exact and case-sensitive; a missing key gives null, and it or any unlisted
        // value falls to else, producing an empty ReferenceData that ignores the JSON's other
        // fields.
        return when (json.asJsonObject["gwprovider"]?.asString) {
            "getpay" -> context.deserialize(json, GetPay::class.java)
            "khalti" -> context.deserialize(json, KhaltiResponse::class.java)
            "esewa" -> context.deserialize(json, eSewaResponse::class.java)
            else -> ReferenceData()
        }
    }
}
