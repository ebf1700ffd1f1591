/*
 * Carries one inner tab's default title, its per-language titles and its URL through a Parcel.
 * writeToParcel writes the title, then a Bundle, then the URL, and the Parcel constructor reads
 * them back in that same order.
 */
package app.navigation

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.ui.actions.Language

data class InnerTabConfig(
    @JvmField val title: String,
    @JvmField val titleI18n: Map<Language, String>,
    @JvmField val url: String
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        mutableMapOf<Language, String>().also { out ->
            parcel.readBundle(out.javaClass.classLoader)?.run {
                val keys = getStringArray("keys")
                val values = getStringArray("values")

                if (keys != null && values != null) {
                    for (index in keys.indices) {
                        // Keys are Language constant names, and valueOf throws on any name that
                        // Language does not define. Keys and values pair up by index.
                        out[Language.valueOf(keys[index])] = values[index]
                    }
                }
            }
        },
        parcel.readString() ?: ""
    )

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        parcel.writeString(title)

        val bundle = Bundle(titleI18n.size)

        // Both arrays come from the same map's keys and values, so index i in each belongs to one
        // entry.
        bundle.putStringArray("keys", titleI18n.keys.map { it.name }.toTypedArray())
        bundle.putStringArray("values", titleI18n.values.toTypedArray())

        parcel.writeBundle(bundle)

        parcel.writeString(url)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<InnerTabConfig> {

        override fun createFromParcel(parcel: Parcel) = InnerTabConfig(parcel)

        override fun newArray(size: Int) = arrayOfNulls<InnerTabConfig>(size)
    }
}
