/*
 * Groups standalone helpers that share no state: regex checks on numeric and ID strings, date
 * parsing and formatting with SimpleDateFormat, arithmetic on string numbers through BigDecimal
 * and DecimalFormat, pinyin conversion, Base64 encoding and writing text to a file. The arithmetic
 * helpers catch any exception and return an empty string instead of throwing.
 */
package com.wellador.common.utils.character

import android.os.Environment
import android.util.Base64

import com.wellador.common.ext.isEmptyBase

import java.io.File
import java.io.FileOutputStream
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.regex.Pattern

object Tools {

    fun hasSdcard():Boolean{
        val status = Environment.getExternalStorageState();
        return status == Environment.MEDIA_MOUNTED
    }

    /**
     * Tokens of PINYIN type add their romanised target, and all other tokens add their source text
     * unchanged. A null or empty token list gives an empty string.
     */
    fun getPinYin(str: String):String{
        val tokens : ArrayList<HanziToPinyin.Token>? = HanziToPinyin.getInstance().get(str);
        val sb = StringBuilder()
        if (tokens!=null&& tokens .size > 0) {
            for ( token in tokens) {
                if (HanziToPinyin.Token.PINYIN == token.type) {
                    sb.append(token.target)
                } else {
                    sb.append(token.source)
                }
            }
        }
        return sb.toString().toLowerCase()
    }

    /**
     * When parsing fails, the calendar keeps the current time it was built with.
     */
    fun stringToCalendar( str: String):Calendar{
        val calendar = GregorianCalendar(Locale.CHINA)
        try {
             calendar.setTime( SimpleDateFormat("yyyy-MM-dd").parse(str) );
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return calendar
    }

    /**
     * 验证负浮点型
     */
    fun isNegativeFloat(number: String):Boolean{
        // A leading minus is required, and -0.0 is rejected because neither alternative accepts a
        // zero integer part with all-zero decimals.
        val p = Pattern.compile("^-([1-9]\\d*.\\d*|0.\\d*[1-9]\\d*)$")
        val m = p.matcher(number);
        return m.matches();
    }

    /**
     * 验证员工号
     */
    fun  isEmployeeNumber(number: String):Boolean{
        // Exactly six digits, so "012345" passes and "12345" fails.
        val p = Pattern.compile("^\\d{6}\$")
        val m = p.matcher(number);
        return m.matches();
    }

    /**
     * 校验楼层为正负数
     */
    fun isBuildFloor(floor: String):Boolean{
        if (floor.isEmptyBase() ){
            return false
        }else{
            // An optional plus, or a minus, followed by a nonzero leading digit: "+3" and "-2"
            // pass, while "0" and "03" fail.
            if (Pattern.matches("^\\+?[1-9][0-9]*$", floor)||Pattern.matches("^\\-[1-9][0-9]*$", floor)){
                return true
            }
        }
        return false
    }


    /**
     * The text "[]" is written as an empty file. FileOutputStream replaces any existing content,
     * and exceptions are printed and swallowed.
     */
    fun writeFileSdcard(fileName:String, message:String){
        var message = message
        if (message=="[]"){
            message = ""
        }
        try {
            val fout = FileOutputStream(fileName);
            val f = File(fileName);
            if (!f.exists()){
                f.createNewFile()
            }
            val bytes = message.toByteArray();
            fout.write(bytes);
            fout.close();
        }
        catch (e:Exception){
            e.printStackTrace();
        }
    }

    fun orAnonymous( str:String?):String{

         if (""==str || str == null ||str.isEmpty()||"null"==str){

             return "匿名";
         }else{
             return str;
         }
    }

    //毫秒时间戳字符串转换为yyyy-MM-dd格式的字符串
    fun StringToDateString(time: String?, pattern: String): String? {
        if (time == null) {
            return null
        }
        val format = SimpleDateFormat("yyyy-MM-dd")

        val res: String
        // Time is epoch milliseconds and is formatted in the default time zone. A non-numeric
        // value throws NumberFormatException.
        val lt = java.lang.Long.parseLong(time)
        val date = Date(lt)
        res = format.format(date)
        return res
    }

    //判断租金面积是否大于0，非数字时返回true
    fun areaIsTure(str:String):Boolean{
        // Only numeric values of zero or less return false: "0" gives false and "abc" gives true.
        try {
            val area = str.toDouble()
            return area>0
        }
        catch (e:Exception){
            return true
        }
    }

    fun stringArrayFristValue(str:String?):String{
        if (null == str || "" == str){
            return ""
        }else{
            // Trailing empty pieces are dropped. For "," nothing is left, so the result is "",
            // while "a,b" gives "a".
            val splist = str.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (splist.isNotEmpty()){
                return splist[0];
            }else{
                return "";
            }
        }
    }

    fun count(a :String , b:String, pattern:String):String{
        try {
            val f = DecimalFormat(pattern)
            // The exact BigDecimal sum is converted to double for DecimalFormat. count("1.1",
            // "2.2", "0.00") gives "3.30". A bad number or pattern gives "".
            return f.format(BigDecimal(a).add(BigDecimal(b)).toDouble());
        } catch ( e:Exception){
            return "";
        }

    }

    fun subtract( a :String , b:String, pattern:String):String{
        try {
            val f = DecimalFormat(pattern)
            // Returns the absolute difference, so subtract("2", "5", "0") gives "3".
            return f.format(Math.abs( BigDecimal(a).subtract(BigDecimal(b)).toDouble()));
        } catch ( e:Exception){
            return "";
        }

    }

    fun multiply(a :String , b:String, pattern:String):String{
        try {
            val f = DecimalFormat(pattern)
            // The product is formatted as an absolute value as well.
            return f.format(Math.abs( BigDecimal(a).multiply(BigDecimal(b)).toDouble()));
        } catch ( e:Exception){
            return "";
        }
    }

    fun convertToTenThousands( value:String):String{
        try {
            if (!value.isEmptyBase()){
                val big = BigDecimal(value);
                val dividend = BigDecimal(10000);
                val f = DecimalFormat("0.####");
                // Dividing by 10000 always ends in a finite decimal, so divide without a scale
                // does not throw here. "123456" gives "12.3456", and any digits beyond four
                // decimals are rounded.
                return f.format(big.divide(dividend));
            }else{
                return "";
            }
        } catch ( e:Exception){
            return "";
        }
    }

    fun base64EnCode(goodsSeno:String,userSeno:String):String{
        var encodedString = "";

        if (!userSeno.isEmptyBase()){
            encodedString =  goodsSeno +"_"+userSeno;
        }else{
            encodedString =   goodsSeno;
        }
        // When userSeno is not empty, it is joined as "goods_user". Output with Base64.DEFAULT
        // ends with a newline.
        return  Base64.encodeToString(encodedString.toByteArray(),Base64.DEFAULT);
    }

    fun StringtoDate(str:String):String{
        // Expects colon-separated dates and returns epoch milliseconds as text. A ParseException
        // reaches the caller.
        val format = SimpleDateFormat("yyyy:MM:dd")
        val date = format.parse(str)
        return date.time.toString()
    }

    /**
     * Uses binary units: 1536 gives "1.5KB", and sizes of 1024^4 bytes or more give "error".
     */
    fun getDataSize( size:Long ):String{
        val formater = DecimalFormat("###.0")
        if ( size<1024){
            return size.toString() + "bytes";
        }else if (size < 1024 * 1024){
            return  formater.format(size / 1024f) + "KB"
        }else if (size < 1024 * 1024 * 1024){
            return formater.format(size / 1024f / 1024f) + "MB";
        }else if ( size < 1024L * 1024 * 1024 * 1024 ){
            return  formater.format(size / 1024f / 1024f / 1024f) + "GB";
        }else{
            return  "error";
        }
    }
}
