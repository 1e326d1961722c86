package com.wellador.common.ext

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlin.concurrent.thread

/**
 * 执行Shell命令，返回执行后的结果
 * @param command 要执行的命令
 */
@Throws(IOException::class)
fun executeCmd(command: String): String {
    // Standard error is read on its own thread while standard output is read here, so neither
    // pipe can fill up and stall the command; the call returns once the command has ended. Lines
    // are joined without separators, and the two parts are split by one newline. Output "a" and
    // "b" with no errors gives "ab\n".
    val process = Runtime.getRuntime().exec(command)
    val resultReader = BufferedReader(InputStreamReader(process.inputStream))
    val errorReader = BufferedReader(InputStreamReader(process.errorStream))
    var result = StringBuilder()
    var error = StringBuilder()
    val errorThread = thread {
        var errorLine = errorReader.readLine()
        while (errorLine != null) {
            error.append(errorLine)
            errorLine = errorReader.readLine()
        }
    }
    var line = resultReader.readLine()
    while (line != null) {
        result.append(line)
        line = resultReader.readLine()
    }
    errorThread.join()
    resultReader.close()
    errorReader.close()
    process.waitFor()
    return "$result\n$error"
}
