package com.cs.core.web.wizard.data;

import com.cs.core.probe.conf.ProbeConfig;
import com.cs.web.probe.admin.ProbeValidator;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One run of a wizard: its definition, locale, field values, current step, the validator that a
 * step's action registered, and the probe config being edited (null for a new probe).
 */
public class WizardData {

    private final WizardDef wizardDef;

    private final Locale locale;

    private final ProbeConfig probeConfig;

    private final Map<String, String> fields = new HashMap<>();

    private int step;

    private ProbeValidator validator;

    public WizardData(WizardDef wizardDef, Locale locale, ProbeConfig probeConfig) {
        this.wizardDef = wizardDef;
        this.locale = locale;
        this.probeConfig = probeConfig;
    }

    public WizardDef getWizardDef() {
        return wizardDef;
    }

    public Locale getLocale() {
        return locale;
    }

    public ProbeConfig getProbeConfig() {
        return probeConfig;
    }

    public String getFieldValue(String id, String defaultValue) {
        return fields.getOrDefault(id, defaultValue);
    }

    public void addFieldData(String id, String value) {
        fields.put(id, value);
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public ProbeValidator getValidator() {
        return validator;
    }

    public void setValidator(ProbeValidator validator) {
        this.validator = validator;
    }
}
