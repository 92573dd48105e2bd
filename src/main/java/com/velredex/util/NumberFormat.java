/*
 * Turns numbers into display strings with fixed decimal counts. BigDecimal gets two places, Double
 * gets three places with the sign dropped or kept, or up to two places with trailing zeros
 * dropped.
 */
package com.velredex.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberFormat {

    /**
     * Pads to two decimals, so 5 becomes "5.00" and 5.5 becomes "5.50". More than two decimals go
     * through DecimalFormat rounding, with a point whatever the locale, so 5.999 becomes "6.00".
     */
    public static String setDoubleValueAfterDecimal(BigDecimal val)
    {
        String d = val +"";
        int decPoint = d.indexOf('.');  // Index of decimal point
        if ( decPoint < 0 )
            return String.valueOf(val + ".00");

        // Counts the digits after the point; exactly two are returned unchanged, and
        // DecimalFormat's default half-even rounding turns 5.125 into "5.12".
        int diff = d.length() - decPoint - 1;

        return diff == 1 ?  val+"0" : diff > 2 ?  new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(val) :  String.valueOf(val);
    }

    public static String setTripleValueAfterDecimal(Double val){

        // Measuring the absolute value keeps a minus sign out of the digit count; two decimals get
        // one zero and one decimal gets two, so 2.5 gives "2.500".
        String temp = Double.toString(Math.abs(val));
        int decPoint = temp.indexOf('.');  // Index of decimal point
        int diff = temp.length() - decPoint - 1;

        String finalVal = "";
        if(diff == 2){
            finalVal = val+"0";
            // The sign is removed from the padded result, so -2.25 gives "2.250".
            if(String.valueOf(finalVal).contains("-")) {
                StringBuilder sb = new StringBuilder(String.valueOf(finalVal));
                sb.replace(0, 1, "");
                return sb.toString();
            }
            return finalVal;
        }else if(diff == 1){
            finalVal = val+"00";
            if(String.valueOf(finalVal).contains("-")) {
                StringBuilder sb = new StringBuilder(String.valueOf(finalVal));
                sb.replace(0, 1, "");
                return sb.toString();
            }
            return finalVal;
        }else{
            // Three or more decimals are returned as Double.toString gives them, minus any sign.
            if(String.valueOf(val).contains("-")) {
                StringBuilder sb = new StringBuilder(String.valueOf(val));
                sb.replace(0, 1, "");
                return sb.toString();
            }
            return String.valueOf(val);
        }
    }

    /**
     * Same padding as setTripleValueAfterDecimal, but the sign stays, so -2.5 gives "-2.500".
     */
    public static String setTripleValueAfterDecimalWithDesh(Double val){

        String temp = Double.toString(Math.abs(val));
        int decPoint = temp.indexOf('.');  // Index of decimal point
        int diff = temp.length() - decPoint - 1;

        String finalVal = "";
        if(diff == 2){
            finalVal = val+"0";
            return finalVal;
        }else if(diff == 1){
            finalVal = val+"00";
            return finalVal;
        }else{
            return String.valueOf(val);
        }
    }

    public static String getTwoDigitAfterDecimal(Double val){
        String finalVal = "";
        // At most two decimals with trailing zeros dropped, default-locale symbols and half-even
        // rounding: 5.0 gives "5" and 5.456 gives "5.46".
        DecimalFormat df = new DecimalFormat("##.##");
        finalVal = df.format(val);

        return finalVal;
    }
}
