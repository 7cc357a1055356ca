/*
 * Rates a password's strength from 1 to 5 by its length and by whether it consists solely of ASCII
 * digits or solely of ASCII letters, and pads weaker passwords with characters picked by
 * SecureRandom. padIfWeak asks getPasswordStrength for the rating, then appendPadding and
 * randomString build the suffix; isAllDigits and isAllLetters feed the rating.
 */
package com.quaroza.baselib.util;

import java.security.SecureRandom;

public class PasswordUtils {
    private static final int PAD_TARGET_LENGTH = 10;
    private static final int MIN_PAD_LENGTH = 4;
    public static final int STRENGTH_WEAK = 1;
    public static final int STRENGTH_LOW = 2;
    public static final int STRENGTH_MEDIUM = 3;
    public static final int STRENGTH_HIGH = 4;
    public static final int STRENGTH_MAX = 5;


    public static int getPasswordStrength(String str) {
        int strength = STRENGTH_HIGH;
        // Bands: length up to 4, or 5 characters of one kind, rates 1; 5 mixed or 6–9 of one kind
        // rates 2; 6–9 mixed or 10–14 of one kind rates 3; 10–14 mixed or over 14 of one kind
        // rates 4; over 14 mixed rates 5. Symbols make a string mixed, so "abc12" rates 2 and
        // "Passw0rd!" (9 characters) rates 3.
        if(str.length() <= MIN_PAD_LENGTH || (str.length() < 6 && (isAllDigits(str) || isAllLetters(str)))){
            strength = STRENGTH_WEAK;
        } else if(str.length() < 6 && (!isAllDigits(str) && !isAllLetters(str))){
            strength = STRENGTH_LOW;
        } else if((str.length() >= 6 && str.length() <= 9) && (isAllDigits(str) || isAllLetters(str))){
            strength = STRENGTH_LOW;
        } else if((str.length() >= 6 && str.length() <= 9) && (!isAllDigits(str) && !isAllLetters(str))){
            strength = STRENGTH_MEDIUM;
        } else if((str.length() >= 10 && str.length() <= 14) && (isAllDigits(str) || isAllLetters(str))){
            strength = STRENGTH_MEDIUM;
        } else if((str.length() >= 10 && str.length() <= 14) && (!isAllDigits(str) && !isAllLetters(str))){
            strength = STRENGTH_HIGH;
        } else if(str.length() > 14 && (isAllDigits(str) || isAllLetters(str))){
            strength = STRENGTH_HIGH;
        } else if(str.length() > 14 && (!isAllDigits(str) && !isAllLetters(str))){
            strength = STRENGTH_MAX;
        }

        return strength;
    }


    public static String padIfWeak(String str) {
        // Ratings 1 to 3 get padded; 4 and 5 pass through unchanged.
        if(getPasswordStrength(str) <= STRENGTH_MEDIUM){
            return appendPadding(str);
        } else {
            return str;
        }
    }

    private static String appendPadding(String str){
        // Pads up to 10 characters but never by fewer than 4: "abc12" (5) gets 5 random characters
        // to reach 10, while "abcdefgh" (8) gets 4, reaching 12.
        String pad = PAD_TARGET_LENGTH - str.length() > MIN_PAD_LENGTH ? randomString(PAD_TARGET_LENGTH - str.length()): randomString(MIN_PAD_LENGTH);
        return str + pad;
    }

    public static String randomString(int length){
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-+!@*";
        SecureRandom random = new SecureRandom();
        StringBuffer sb = new StringBuffer();

        for(int i = 0; i < length; ++i){
            sb.append(str.charAt(random.nextInt(str.length())));
        }

        return sb.toString();
    }

    public static boolean isAllDigits(String str){
        // An empty string passes this check, and likewise isAllLetters, as true.
        boolean isAllDigit = true;
        for(int i = 0; i < str.length(); ++i){
            if(str.charAt(i) < '0' || str.charAt(i) > '9'){
                isAllDigit = false;
                break;
            }
        }
        return isAllDigit;
    }



    public static boolean isAllLetters(String str){
        boolean isAllLetter = true;
        for(int i = 0; i < str.length(); ++i){
            if (!((str.charAt(i) >= 'a' && str.charAt(i) <= 'z') || (str.charAt(i) >= 'A' && str.charAt(i) <= 'Z'))){
                isAllLetter = false;
                break;
            }
        }
        return isAllLetter;
    }


    public static boolean containsSpace(String str){
        boolean containsSpace = false;
        for(int i = 0; i < str.length(); ++i){
            if(str.charAt(i) == ' '){
                containsSpace = true;
                break;
            }
        }
        return containsSpace;
    }

}
