/*
 * Loads one probe config file as properties and names the probe after the file; getPerfConfigVal
 * reads a setting, falling back to the given default when the key is absent.
 */
package com.cs.core.probe.conf;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** A probe config file: the probe's settings as properties. */
public class ProbeConfig {

    private final String name;

    private final Properties values = new Properties();

    public ProbeConfig(File file) throws IOException {
        // Only a trailing .properties is dropped: SQLServer_db1.properties gives SQLServer_db1.
        name = file.getName().replaceFirst("\\.properties$", "");
        try (InputStream in = new FileInputStream(file)) {
            values.load(in);
        }
    }

    /** The file's name without .properties. */
    public String getName() {
        return name;
    }

    public String getPerfConfigVal(String key, String defaultValue) {
        return values.getProperty(key, defaultValue);
    }
}
