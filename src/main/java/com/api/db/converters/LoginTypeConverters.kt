package com.api.db.converters

import androidx.room.TypeConverter
import com.api.model.subscriber.LoginType

object LoginTypeConverters {
    @TypeConverter
    @JvmStatic
    fun fromTypeToString(loginType: LoginType?): String? {
        // Stored by constant name, so renaming a LoginType constant breaks reading older rows.
        return loginType?.let { loginType -> loginType.name }
    }

    @TypeConverter
    @JvmStatic
    fun fromStringToType(name: String?): LoginType {
        // valueOf throws IllegalArgumentException for a stored name that is not a LoginType
        // constant. A NULL column reads back as NONE.
        return name?.let { LoginType.valueOf(name) } ?: LoginType.NONE
    }
}
