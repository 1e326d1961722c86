/*
 * Computes MD5 digests of files and UTF-8 strings and renders them as lowercase hex text. Both md5
 * overloads get the 16-byte digest from MessageDigest and pass it to toHexString, so each result
 * is 32 characters long. A missing MD5 provider is rethrown as an unchecked exception.
 */
package com.wellador.common.utils.character

import java.io.File
import java.io.FileInputStream
import java.io.UnsupportedEncodingException
import java.nio.channels.FileChannel
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object MD5Base {
    private val hexDigits = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

    /**
     * Each byte becomes two characters, high nibble first. The mask after the shift removes sign
     * extension, so byte 0xAB (-85) gives 'a' then 'b'. A null array returns an empty string.
     */
    fun toHexString(bytes:ByteArray? ):String
    {
        bytes?:return ""
        val hex = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            hex.append(hexDigits[b.toInt() shr 4 and 0x0f])
            hex.append(hexDigits[b.toInt() and 0x0f])
        }
        return hex.toString()
    }

    /**
     * 计算文件的MD5
     *
     * @param file 欲计算MD5的文件
     * @return 文件的MD5信息
     * @throws java.io.IOException
     */
    @Throws(Throwable::class)
    fun md5(file: File): String {
        var input: FileInputStream? = null;
        var ch: FileChannel? = null
        var encodeBytes: ByteArray?



        try {
            val messagedigest = MessageDigest.getInstance("MD5")
            input = FileInputStream(file)
            ch = input!!.channel
            // The whole file is mapped read-only, from offset 0 to its length, and fed to the
            // digest in one update call.
            val byteBuffer = ch!!.map(FileChannel.MapMode.READ_ONLY, 0, file.length())
            messagedigest.update(byteBuffer)
            encodeBytes = messagedigest.digest()
        } catch (neverHappened: NoSuchAlgorithmException) {
            throw RuntimeException(neverHappened)
        }
        finally {
            // The stream and the channel are closed even when mapping or hashing throws. I/O
            // errors still reach the caller.
            if (input!=null){
                input?.close()
            }
            if (ch!=null){
                ch?.close()
            }
        }



        return toHexString(encodeBytes)
    }

    /**
     * 获取字符串的MD5
     */
    fun md5(string: String): String {
        var encodeBytes: ByteArray?
        try {
            val instance = MessageDigest.getInstance("MD5")
            encodeBytes = instance.digest(string.toByteArray(charset("UTF-8")))
        } catch (neverHappened: NoSuchAlgorithmException) {
            throw RuntimeException(neverHappened)
        } catch (neverHappened: UnsupportedEncodingException) {
            throw RuntimeException(neverHappened)
        }

        return toHexString(encodeBytes)
    }


}
