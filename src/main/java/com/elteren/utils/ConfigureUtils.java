/*
 * Static helpers that check a phone number against ConstantUtils.MATCHER and format numbers and
 * epoch-millisecond timestamps into fixed text patterns.
 */
package com.elteren.utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工具类
 */
public class ConfigureUtils {
    /**
     * 判断手机号是否正确
     */
    public static boolean isMobileNo(String mobileNo) {
        // The pattern is compiled on each call. matches() needs the whole string to fit, and a
        // null argument throws NullPointerException.
        Pattern pattern = Pattern.compile(ConstantUtils.MATCHER);
        Matcher matcher = pattern.matcher(mobileNo);
        return matcher.matches();
    }
    /**
     * 保留小数点后一位
     */
    public static String toOne(double price){
        // DecimalFormat rounds half-even by default, so 0.25 gives "0.2" and 3 gives "3.0"; the
        // decimal separator follows the default locale.
        DecimalFormat decimalFormat=new DecimalFormat("0.0");
       return decimalFormat.format(price);
    }
    /**
     * 统一日期格式yyyy年MM月dd日
     */
    public static String formatDate(long date){
        // format receives a boxed Long, which it reads as milliseconds since the epoch and shows
        // in the default time zone; a new formatter on each call shares no state between callers.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy年MM月dd日");
        return simpleDateFormat.format(date);

    }
    /**
     * 统一日期格式MM月dd日HH:mm
     */
    public static String forTime1(long date) {
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("MM月dd日HH:mm");
        return simpleDateFormat.format(date);
    }
    /**
     * 统一日期格式MM月dd日
     */
    public static String forTime2(long date) {
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("MM月dd日");
        return simpleDateFormat.format(date);
    }
    /**
     * 统一日期格式 yyyy/MM/dd
     */
    public static String forTime3(long date) {
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy/MM/dd");
        return simpleDateFormat.format(date);
    }
    /**
     * 统一日期格式 yyyy年MM月
     */
    public static String forTime4(long date) {
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy年MM月");
        return simpleDateFormat.format(date);
    }
    /**
     * 统一日期格式 yyyy-MM-dd
     */
    public static String formatDate5(long date){
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);

    }
    /**
     * 金额分隔 三位一分组
     */
    public static String formatTosepara(double data) {

        // Groups thousands and always shows two decimals: 1234567.891 gives "1,234,567.89" and 0.5
        // gives "0.50".
        DecimalFormat df = new DecimalFormat("#,##0.00");
        return df.format(data);
    }
}
