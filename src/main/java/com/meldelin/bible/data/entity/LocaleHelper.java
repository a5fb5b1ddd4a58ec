/*
 * Maps the JVM default locale to "en", "zh_CN" or "zh"; any other language, for example French in
 * France, yields "zh".
 */
package com.meldelin.bible.data.entity;

import java.util.Locale;

public class LocaleHelper {

    /**
     * @return en, zh_CN or zh
     */
    public static String getLanguageCode() {
        Locale locale = Locale.getDefault();
        if ("en".equalsIgnoreCase(locale.getLanguage())) {
            return "en";
        }
        if ("CN".equalsIgnoreCase(locale.getCountry())) {
            return "zh_CN";
        }
        return "zh";
    }
}
