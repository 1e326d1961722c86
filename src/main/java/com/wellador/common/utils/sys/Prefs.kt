/*
 * Wraps an MMKV key-value store with typed read and write helpers; with() keeps one shared
 * instance and replaces it whenever a different store ID is asked for. The Double, Float, Long,
 * Boolean and Parcelable readers check contains() first and return a sentinel or the caller's
 * default for an absent key. write(key, value) picks the encode overload from the value's runtime
 * type, so a value must be read back with the matching typed reader.
 */
package com.wellador.common.utils.sys

import android.os.Parcelable
import android.util.Log

import com.tencent.mmkv.MMKV

/**
 * Bound to the one MMKV store it was built with; instances come only from with().
 */
class Prefs private constructor(private var mmkv: MMKV) {

    private constructor() : this(MMKV.defaultMMKV())
    private constructor(preferencesName: String) : this(MMKV.mmkvWithID(preferencesName))

    companion object {

        // Volatile so the unlocked first read in with() sees an instance published by another
        // thread; it starts on the default store.
        @Volatile
        private var mPrefs: Prefs =
            Prefs()

        private const val DEFAULT_STRING_VALUE = ""
        // Missing-key sentinels: a stored -1 or false cannot be told apart from an absent key
        // through the one-argument readers.
        private const val DEFAULT_INT_VALUE = -1
        private const val DEFAULT_LONG_VALUE = -1L
        private const val DEFAULT_FLOAT_VALUE = -1.0f
        private const val DEFAULT_DOUBLE_VALUE = -1.0
        private const val DEFAULT_BOOLEAN_VALUE = false

        fun with(): Prefs {
            // Uses the default store's ID, so if the shared instance is already the default one it
            // is returned unchanged.
            return with(MMKV.defaultMMKV().mmapID())
        }

        /**
         * 通过 preferencesName 来区别每一个存储对象
         */
        fun with(preferencesName: String): Prefs {
            // Checked again inside the lock so two threads asking for the same new name build only
            // one instance. Alternating names builds a new instance on every switch. The instance
            // checked is the one returned, even if another thread swaps the shared one meanwhile.
            var prefs = mPrefs
            if (preferencesName != prefs.mmkv.mmapID()) {
                synchronized(Prefs::class.java) {
                    prefs = mPrefs
                    if (preferencesName != prefs.mmkv.mmapID()) {
                        prefs = Prefs(preferencesName)
                        mPrefs = prefs
                    }
                }
            }
            return prefs
        }

    }

    fun read(key: String): String {
        // A missing key yields the empty string.
        return mmkv.getString(key,"")!!
    }

    fun write(key: String, value: Any?) {
        // Any type not matched below, such as a List, is stored as its toString() text and can
        // then only be read back through read(key).
        when (value) {
            is Int -> mmkv.encode(key, value)
            is Boolean -> mmkv.encode(key, value)
            is Float -> mmkv.encode(key, value)
            is Double -> mmkv.encode(key, value)
            is Long -> mmkv.encode(key, value)
            is String -> {
                mmkv.encode(key, value)

            }

            is Parcelable -> {
                mmkv.encode(key, value)
            }
            else -> mmkv.encode(key, value?.toString())
        }

    }

    fun readInt(key: String): Int {
        // Unlike the other typed readers this skips the contains() check; MMKV returns the -1
        // default for a missing key.
        return mmkv.decodeInt(key, DEFAULT_INT_VALUE)
    }

    fun readInt(key: String, defaultInt: Int): Int {
        return mmkv.decodeInt(key, defaultInt)
    }

    fun writeInt(key: String, value: Int) {
        mmkv.encode(key, value)
    }

    fun readDouble(key: String): Double {
        // Example: readDouble("rate") on a store without that key returns -1.0 without calling
        // decodeDouble.
        return if (!this.contains(key))
            DEFAULT_DOUBLE_VALUE
        else
            mmkv.decodeDouble(key, DEFAULT_DOUBLE_VALUE)

    }

    fun readDouble(key: String, defaultDouble: Double): Double {
        return if (!contains(key)) {
            defaultDouble
        } else {
            mmkv.decodeDouble(key, defaultDouble)
        }
    }

    fun writeDouble(key: String, value: Double) {
        mmkv.encode(key, value)
    }


    fun readFloat(key: String): Float {
        return if (!contains(key)) {
            DEFAULT_FLOAT_VALUE
        } else
            mmkv.decodeFloat(key, DEFAULT_FLOAT_VALUE)
    }

    fun readFloat(key: String, defaultFloat: Float): Float {
        return if (!contains(key)) {
            defaultFloat
        } else
            mmkv.decodeFloat(key, defaultFloat)
    }

    fun writeFloat(key: String, value: Float) {

        mmkv.encode(key, value)
    }

    fun readLong(key: String): Long {
        return if (!contains(key)) {
            DEFAULT_LONG_VALUE
        } else
            mmkv.decodeLong(key, DEFAULT_LONG_VALUE)
    }

    fun readLong(key: String, defaultLong: Long): Long {
        return if (!contains(key)) {
            defaultLong
        } else
            mmkv.decodeLong(key, defaultLong)
    }

    fun writeLong(key: String, value: Long) {
        mmkv.encode(key, value)
    }

    fun readBoolean(key: String): Boolean {
        return if (!contains(key)) {
            DEFAULT_BOOLEAN_VALUE
        } else
            mmkv.decodeBool(key, DEFAULT_BOOLEAN_VALUE)
    }

    fun readBoolean(key: String, defaultBoolean: Boolean): Boolean {
        return if (!contains(key)) {
            defaultBoolean
        } else
            mmkv.decodeBool(key, defaultBoolean)
    }

    fun writeBoolean(key: String, value: Boolean) {
        mmkv.encode(key, value)
    }


    fun <T : Parcelable> readParcelable(key: String, cls: Class<T>): T? {

        return if (!contains(key)) {
            null
        } else
            mmkv.decodeParcelable(key, cls, null)
    }

    fun writeParcelable(key: String, value: Parcelable) {

        // encode returns whether the write succeeded, and that flag is logged at error level under
        // the tag TAG.
        val b = mmkv.encode(key, value)
        Log.e("TAG", "缓存用户信息" + b)
    }

    fun remove(key: String) {
        // An absent key makes this a no-op.
        if (mmkv.contains(key)) {
            mmkv.remove(key)
        }
    }

    operator fun contains(key: String): Boolean {
        return mmkv.contains(key)
    }

    /**
     * Wipes every key in this instance's store ID, not only those written through this class.
     */
    fun clear() {
        mmkv.clear()
    }


}
