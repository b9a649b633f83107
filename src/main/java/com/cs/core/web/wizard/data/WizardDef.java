/*
 * Reads a wizard's definition from the classpath and builds one WizardStepDef for each id listed
 * under steps, in the listed order; each step reads its own keys from the same properties.
 */
package com.cs.core.web.wizard.data;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/** A wizard's definition, the resource wizards/NAME.properties: "steps" lists its step ids in order. */
public class WizardDef {

    private final List<WizardStepDef> stepDefs = new ArrayList<>();

    public WizardDef(String name) throws IOException {
        Properties definition = new Properties();
        InputStream in = WizardDef.class.getResourceAsStream("/wizards/" + name + ".properties");
        // getResourceAsStream returns null for an absent resource, so that case becomes an
        // IOException here.
        if (in == null) {
            throw new FileNotFoundException("No wizard named " + name);
        }
        try (in) {
            definition.load(in);
        }
        // Ids are trimmed, so "connect, save" gives the steps connect and then save.
        for (String id : definition.getProperty("steps").split(",")) {
            stepDefs.add(new WizardStepDef(definition, id.trim()));
        }
    }

    public List<WizardStepDef> getStepDefs() {
        return stepDefs;
    }
}
