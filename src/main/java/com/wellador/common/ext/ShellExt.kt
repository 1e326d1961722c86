package com.wellador.common.ext

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * 执行Shell命令，返回执行后的结果
 * @param command 要执行的命令
 */
@Throws(IOException::class)
fun executeCmd(command: String): String {
    // Standard output is read to its end before standard error. Lines are joined without
    // separators, and the two parts are split by one newline. Output "a" and "b" with no errors
    // gives "ab\n".
    val process = Runtime.getRuntime().exec(command)
    val resultReader = BufferedReader(InputStreamReader(process.inputStream))
    val errorReader = BufferedReader(InputStreamReader(process.errorStream))
    var result = StringBuilder()
    var line = resultReader.readLine()
    var error = StringBuilder()
    var errorLine = errorReader.readLine()
    while (line != null) {
        result.append(line)
        line = resultReader.readLine()
    }
    while (errorLine != null) {
        error.append(errorLine)
        errorLine = errorReader.readLine()
    }
    return "$result\n$error"
}
