/*
 * Checks company code, company year and Wi-Fi IP strings through one shared validate field, which
 * starts true and keeps the last result between calls.
 */
package com.velredex.util;

import android.text.TextUtils;

import java.util.regex.Matcher;

public class Validations {

    boolean validate = true;

    public boolean isCompanyCodeValid(String cCode){
        if(TextUtils.isEmpty(cCode)){
            validate = false;
        }else {
            // Letters and digits only; the emptiness check comes first because the star pattern
            // also matches an empty string.
            if(cCode.matches("[A-Za-z0-9]*")){
                validate = true;
            }else{
                validate = false;
            }
        }
        return validate;
    }

    public boolean isCompanyYearValid(String cYear){
        if(TextUtils.isEmpty(cYear)){
            validate = false;
        }else{
            if(cYear.length() < 4){
                validate = false;
            }else {
                // Rejects a year whose first two characters repeat the next two, so "2324" passes
                // and "2323" fails.
                if(cYear.substring(0,2).equals(cYear.substring(2,4))){
                    validate = false;
                }else{
                    validate = true;
                }
            }
        }
        return validate;
    }

    public boolean isWifiIPValid(String wifiIp){
        Matcher matcher = AppConstant.IP_ADDRESS.matcher(wifiIp);
        // Empty input leaves validate unchanged, returning the previous call's result.
        if(!TextUtils.isEmpty(wifiIp)){
            if(matcher.matches()){
                validate=true;
            }else{
                validate= false;
            }
        }
        return validate;
    }
}
