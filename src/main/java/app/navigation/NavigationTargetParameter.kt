/*
 * Packs a navigation target's titles, flags, style settings, toolbar reactions and inner tabs into
 * a Parcel, and the Parcel constructor rebuilds them by reading in the write order. Enum-keyed
 * maps travel as a Bundle of two parallel string arrays of constant names. Booleans travel as 1 or
 * 0 ints and the status bar style as its ordinal. Inner tabs go as a typed list that
 * InnerTabConfig.CREATOR reads back.
 */
package app.navigation

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.ui.actions.Language

data class NavigationTargetParameter(
    @JvmField val title: String,
    @JvmField val titleI18n: Map<Language, String>,
    @JvmField val disposable: Boolean,
    @JvmField val loginRequired: Boolean,
    @JvmField val transition: NavigationTransitionStyle,
    @JvmField val statusBarStyle: StatusBarStyle,
    @JvmField val refreshable: Boolean,
    @JvmField val scrollingConfig: ScrollingConfig,
    @JvmField val barReactions: Map<ToolbarLocation, ToolbarVisibility>,
    @JvmField val innerTabs: List<InnerTabConfig>
) : Parcelable {

    /**
     * Each argument consumes the next value in the Parcel, so this order must stay identical to
     * writeToParcel. Otherwise one field's data would be read into another.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        mutableMapOf<Language, String>().also { out ->
            source.readBundle(out.javaClass.classLoader)?.run {
                val keys = getStringArray("title_i18n_keys")
                val values = getStringArray("title_i18n_values")

                if (keys != null && values != null) {
                    for (index in keys.indices) {
                        out[Language.valueOf(keys[index])] = values[index]
                    }
                }
            }
        },
        source.readInt() != 0,
        source.readInt() != 0,
        source.readParcelable(NavigationTransitionStyle::class.java.classLoader)!!,
        StatusBarStyle
            .values()[source.readInt()],
        source.readInt() != 0,
        source.readParcelable(ScrollingConfig::class.java.classLoader)!!,
        mutableMapOf<ToolbarLocation, ToolbarVisibility>().also { out ->
            source.readBundle(out.javaClass.classLoader)?.run {
                val keys = getStringArray("bar_reactions_keys")
                val values = getStringArray("bar_reactions_values")

                if (keys != null && values != null) {
                    for (index in keys.indices) {
                        // Both arrays hold enum constant names, and valueOf throws
                        // IllegalArgumentException on an unknown one.
                        out[ToolbarLocation.valueOf(keys[index])] = ToolbarVisibility.valueOf(values[index])
                    }
                }
            }
        },
        mutableListOf<InnerTabConfig>().apply { source.readTypedList(this, InnerTabConfig.CREATOR) }
    )

    /**
     * Writes the fields in the exact sequence the Parcel constructor reads them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)

        val bundle1 = Bundle(titleI18n.size)

        bundle1.putStringArray("title_i18n_keys", titleI18n.keys.map { it.name }.toTypedArray())
        bundle1.putStringArray("title_i18n_values", titleI18n.values.toTypedArray())

        dest.writeBundle(bundle1)
        dest.writeInt(if (disposable) 1 else 0)
        dest.writeInt(if (loginRequired) 1 else 0)
        dest.writeParcelable(transition, 0)
        // Stores position, not name: the third constant is written as 2 and read back via
        // values()[2].
        dest.writeInt(statusBarStyle.ordinal)
        dest.writeInt(if (refreshable) 1 else 0)
        dest.writeParcelable(scrollingConfig, 0)

        // Keys and values of one map iterate in matching order, so keys[i] and values[i] form one
        // reaction.
        val keys = barReactions.keys.map { it.name }.toTypedArray()
        val values = barReactions.values.map { it.name }.toTypedArray()

        val bundle2 = Bundle(barReactions.size)

        bundle2.putStringArray("bar_reactions_keys", keys)
        bundle2.putStringArray("bar_reactions_values", values)

        dest.writeBundle(bundle2)
        // Each tab is written by InnerTabConfig.writeToParcel and read back with readTypedList and
        // its CREATOR.
        dest.writeTypedList(innerTabs)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<NavigationTargetParameter> {

        override fun createFromParcel(source: Parcel) = NavigationTargetParameter(source)

        override fun newArray(size: Int) = arrayOfNulls<NavigationTargetParameter>(size)
    }
}
