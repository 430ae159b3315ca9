/*
 * Scores how closely one locale matches another, from 3 for the same language and country down to
 * 0, with -1 for a null first locale.
 */
package com.fenterex;

import java.util.Locale;

public class LocaleMatcher {
    public static final Locale EMPTY_LOCALE = new Locale("","");

    public static int matchScore(Locale top, Locale current) {
        if(top == null)
            return -1;

        // current must not be null. Example: top en_US scores 3 against en_US, 2 against en, 0
        // against en_GB or fr_FR, and 1 against EMPTY_LOCALE.
        if(top.getLanguage().equals(current.getLanguage())) {
            if(top.getCountry().equals(current.getCountry()))
                return 3;
            else{
                if(current.getCountry().isEmpty())
                    return 2;
                else{
                    return 0;
                }
            }
        }
        else {
            if(current.getCountry().isEmpty() && current.getLanguage().isEmpty())
                return 1;
            else
                return 0;
        }
    }
}
