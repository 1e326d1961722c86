// Stand-in for MMKV (com.tencent:mmkv), whose served artifact is an Android native library that cannot load on a
// desktop JVM: a key-value store per id, kept in the app's SharedPreferences file "mmkv.<id>", so values outlive
// the MMKV instance. Each value is stored as text tagged with its type; a key read as another type gives the default.
package com.tencent.mmkv

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Parcel
import android.os.Parcelable
import android.util.Base64

class MMKV private constructor(private val id: String) {

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var context: Context? = null

        /**
         * Returns nothing here, whereas MMKV.initialize returns the root directory of its files.
         */
        @JvmStatic
        fun initialize(context: Context) {
            this.context = context.applicationContext ?: context
        }

        @JvmStatic
        fun defaultMMKV(): MMKV = mmkvWithID("mmkv.default")

        @JvmStatic
        fun mmkvWithID(mmapID: String): MMKV {
            checkNotNull(context) { "You should Call MMKV.initialize() first." }
            return MMKV(mmapID)
        }
    }

    private val prefs: SharedPreferences
        get() = context!!.getSharedPreferences("mmkv.$id", Context.MODE_PRIVATE)

    fun mmapID(): String = id

    private fun put(key: String, type: Char, text: String): Boolean =
        prefs.edit().putString(key, "$type:$text").commit()

    private fun get(key: String, type: Char): String? =
        prefs.getString(key, null)?.takeIf { it.length >= 2 && it[0] == type && it[1] == ':' }?.substring(2)

    fun encode(key: String, value: Int) = put(key, 'I', value.toString())
    fun encode(key: String, value: Boolean) = put(key, 'Z', value.toString())
    fun encode(key: String, value: Float) = put(key, 'F', value.toString())
    fun encode(key: String, value: Double) = put(key, 'D', value.toString())
    fun encode(key: String, value: Long) = put(key, 'J', value.toString())

    /** A null value removes the key. */
    fun encode(key: String, value: String?): Boolean =
        if (value == null) prefs.edit().remove(key).commit() else put(key, 'S', value)

    fun encode(key: String, value: Parcelable?): Boolean {
        if (value == null) return prefs.edit().remove(key).commit()
        val parcel = Parcel.obtain()
        try {
            value.writeToParcel(parcel, 0)
            return put(key, 'P', Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP))
        } finally {
            parcel.recycle()
        }
    }

    /**
     * A key written as another type gives the default here, whereas MMKV keeps no type with a
     * value and decodes its stored bytes as the type asked for.
     */
    fun decodeInt(key: String, defaultValue: Int) = get(key, 'I')?.toIntOrNull() ?: defaultValue
    fun decodeBool(key: String, defaultValue: Boolean) = get(key, 'Z')?.toBooleanStrictOrNull() ?: defaultValue
    fun decodeFloat(key: String, defaultValue: Float) = get(key, 'F')?.toFloatOrNull() ?: defaultValue
    fun decodeDouble(key: String, defaultValue: Double) = get(key, 'D')?.toDoubleOrNull() ?: defaultValue
    fun decodeLong(key: String, defaultValue: Long) = get(key, 'J')?.toLongOrNull() ?: defaultValue

    fun getString(key: String, defValue: String?): String? = get(key, 'S') ?: defValue

    fun <T : Parcelable> decodeParcelable(key: String, tClass: Class<T>, defaultValue: T?): T? {
        val bytes = get(key, 'P')?.let { Base64.decode(it, Base64.NO_WRAP) } ?: return defaultValue
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            @Suppress("UNCHECKED_CAST")
            val creator = tClass.getField("CREATOR").get(null) as Parcelable.Creator<T>
            return creator.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    operator fun contains(key: String): Boolean = prefs.contains(key)

    /**
     * Returns nothing here, whereas MMKV, being a SharedPreferences.Editor, returns itself from
     * remove and clear.
     */
    fun remove(key: String) {
        prefs.edit().remove(key).commit()
    }

    fun clear() {
        prefs.edit().clear().commit()
    }
}
