package com.cs.core.web.wizard.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * A step of a wizard's definition: id.fields (comma-separated field ids), and optionally
 * id.action (the WizardAction class run by Next), id.class (the WizardStep class) and
 * id.description (a message key).
 */
public class WizardStepDef {

    private final List<WizardFieldDef> fields = new ArrayList<>();

    private final String action;

    private final String stepClass;

    private final String description;

    public WizardStepDef(Properties definition, String id) {
        for (String field : definition.getProperty(id + ".fields", "").split(",")) {
            if (!field.isBlank()) {
                fields.add(new WizardFieldDef(field.trim()));
            }
        }
        action = definition.getProperty(id + ".action");
        stepClass = definition.getProperty(id + ".class");
        description = definition.getProperty(id + ".description");
    }

    public List<WizardFieldDef> getFields() {
        return fields;
    }

    public String getAction() {
        return action;
    }

    public String getStepClass() {
        return stepClass;
    }

    public String getDescription() {
        return description;
    }
}
