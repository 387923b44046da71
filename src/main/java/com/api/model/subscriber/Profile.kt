/*
 * Describes a user profile that Gson reads from JSON and Room stores in a table keyed by
 * profileId. Fields declared in the class body exist only in memory. Equality mixes identity with
 * id matching, so a profile can be compared against a plain id string.
 */
package com.api.model.subscriber

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.Date
import java.util.NoSuchElementException

@Entity
data class Profile(
    @PrimaryKey @SerializedName("profileid") val profileId: String,
    @SerializedName("profilename") val profileName: String,
    @SerializedName("picture") val picture: String?,
    @SerializedName("kidsmode") val kidsMode: String,
    @SerializedName("gender") val gender: String?,
    @SerializedName("dob") val dob: Date?,
    @SerializedName("age") val age: Int,
    @SerializedName("created") val created: String,
    @SerializedName("profilepin") val profilePin: String?,
    @SerializedName("pgratting") var pgrating: String?
) {

    // Local-only state, excluded from serialization
    @Ignore @Transient @Expose(serialize = false, deserialize = false) var isAdmin: Boolean = false
    @Ignore @Transient @Expose(serialize = false, deserialize = false) var isSelected: Boolean = false
    /**
     * Starts as null, a third state besides true and false, until a caller assigns it.
     */
    @Ignore @Transient var hasDefaultProfile: Boolean? = null

    override fun hashCode(): Int {
        return profileId.hashCode()
    }

    /**
     * Two Profile objects are equal only when they are the same instance, even if their ids match.
     * A String matches when it equals profileId, so equals("p1") is true for id "p1".
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Profile) {
            this === other
        } else if (other is String) {
            this.profileId == other
        } else {
            false
        }
    }

    /**
     * Joins the first character of each space-separated word and skips the empty pieces that
     * repeated spaces produce. "Kids  Room" gives "KR", and an empty name gives "".
     */
    fun getShortName(): String {
        return try {
            var displayName = ""
            profileName.split(" ").forEach {
                if (!it.isNullOrEmpty()) displayName += it[0]
            }
            displayName
        } catch (ex: NoSuchElementException) {
            profileName[0].toString()
        }
    }
}
