package com.cs.core.i18n;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** The program's messages, from the resource messages.properties. */
public class AppMessages {

    /** The message of a key, "" when there is none. */
    public static String get(Locale locale, String key) {
        try {
            return ResourceBundle.getBundle("messages", locale).getString(key);
        } catch (MissingResourceException e) {
            return "";
        }
    }
}
