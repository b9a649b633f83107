package com.cs.web.probe.admin;

import com.cs.core.web.wizard.data.WizardData;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;

/** Saves probe config files from a wizard. */
public class ProbeAdminUtil {

    /**
     * Writes the named fields of the wizard as properties into fileName, Password encrypted; on
     * failure the error text goes into errorMessage and it returns false.
     */
    public static boolean saveProbeConfig(WizardData wizardData, String fileName, StringBuilder errorMessage,
            String[] fieldNames) {
        Properties values = new Properties();
        try {
            for (String name : fieldNames) {
                String value = wizardData.getFieldValue(name, "");
                if ("Password".equals(name)) {
                    // The cipher Aaaa_fq is in the default package, which code in a package can only reach by name.
                    value = (String) Class.forName("Aaaa_fq").getMethod("av", String.class).invoke(null, value);
                }
                values.setProperty(name, value);
            }
            try (OutputStream out = new FileOutputStream(fileName)) {
                values.store(out, null);
            }
            return true;
        } catch (Exception e) {
            errorMessage.append(e);
            return false;
        }
    }
}
