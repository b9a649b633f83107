package com.cs.core;

import java.util.Locale;

/** The program's application-wide settings. */
public class AppProperties {

    public static Locale getDefaultLocale() {
        return Locale.getDefault();
    }
}
