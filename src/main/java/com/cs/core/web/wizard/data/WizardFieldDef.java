package com.cs.core.web.wizard.data;

/** A field of a wizard step. */
public class WizardFieldDef {

    private final String id;

    public WizardFieldDef(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
