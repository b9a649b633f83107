/*
 * Runs a wizard across requests, keeping its WizardData in the session under wizardData. onInit
 * opens a new run when a wizard parameter is present, filling fields from a probe config file if
 * probe is given, or else resumes the session's run. showStep then builds the form of the run's
 * current step. onNext saves the form, runs the step's action and checks any validator before
 * moving on; onPrevious steps back, and onCancel ends the run.
 */
package com.cs.core.web.wizard;

import com.cs.core.AppProperties;
import com.cs.core.probe.conf.ProbeConfig;
import com.cs.core.web.wizard.api.ValidatorStatusEnum;
import com.cs.core.web.wizard.data.WizardActionResult;
import com.cs.core.web.wizard.data.WizardData;
import com.cs.core.web.wizard.data.WizardDef;
import com.cs.core.web.wizard.data.WizardFieldDef;
import com.cs.core.web.wizard.data.WizardStepDef;
import com.cs.web.probe.admin.ProbeValidator;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.apache.click.Context;
import org.apache.click.Page;

/**
 * The wizard page, wizard-page.htm?wizard=NAME (and &probe=FILE to edit a probe config file in the
 * probe config folder): it keeps the wizard's data in the session and shows the current step.
 */
public class WizardPage extends Page {

    private WizardData wizardData;

    private WizardStep step;

    @Override
    public void onInit() {
        Context context = getContext();
        try {
            String wizard = context.getRequestParameter("wizard");
            if (wizard != null) {
                // A wizard parameter always starts a fresh run, replacing the run the session
                // held.
                wizardData = open(wizard, context.getRequestParameter("probe"));
                context.setSessionAttribute("wizardData", wizardData);
            } else {
                wizardData = (WizardData) context.getSessionAttribute("wizardData");
            }
            // Reached when neither the parameter nor the session gives a run, as on a first visit
            // or after Cancel.
            if (wizardData == null) {
                addModel("message", "No wizard is open: open one with ?wizard=SQLServer");
                return;
            }
            showStep();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new run of a wizard; given a probe config file, its fields are filled from it. */
    private static WizardData open(String wizard, String probe) throws Exception {
        WizardDef wizardDef = new WizardDef(wizard);
        if (probe == null) {
            return new WizardData(wizardDef, AppProperties.getDefaultLocale(), null);
        }
        // Aaaa_e and Aaaa_fq are in the default package, which code in a package can only reach by name.
        File folder = (File) Class.forName("Aaaa_e").getMethod("getProbeConfigFolder").invoke(null);
        // Only the last path element of probe is kept, so ../other/x.properties reads x.properties
        // from the probe config folder.
        ProbeConfig config = new ProbeConfig(new File(folder, new File(probe).getName()));
        WizardData data = new WizardData(wizardDef, AppProperties.getDefaultLocale(), config);
        for (WizardStepDef stepDef : wizardDef.getStepDefs()) {
            for (WizardFieldDef field : stepDef.getFields()) {
                String value = config.getPerfConfigVal(field.getId(), "");
                if ("Password".equals(field.getId())) {
                    try {
                        // The file holds the password as av's output; aw turns it back into plain
                        // text for the form.
                        value = (String) Class.forName("Aaaa_fq").getMethod("aw", String.class).invoke(null, value);
                    } catch (InvocationTargetException e) {
                        // Any exception aw throws, such as for text it didn't write, arrives
                        // wrapped here and leaves the field blank.
                        value = "";
                    }
                }
                data.addFieldData(field.getId(), value);
            }
        }
        return data;
    }

    private void showStep() throws ReflectiveOperationException {
        // getStep indexes the step list directly, so it must stay within it; WizardStep offers
        // Previous only after the first step and Next only before the last.
        WizardStepDef stepDef = wizardData.getWizardDef().getStepDefs().get(wizardData.getStep());
        // A step with an id.class uses that WizardStep subclass, which needs a public (WizardPage,
        // WizardStepDef, WizardData) constructor.
        step = stepDef.getStepClass() == null ? new WizardStep(this, stepDef, wizardData)
                : (WizardStep) Class.forName(stepDef.getStepClass())
                        .getConstructor(WizardPage.class, WizardStepDef.class, WizardData.class)
                        .newInstance(this, stepDef, wizardData);
        step.onInit();
        addControl(step.form);
    }

    /** Keeps the fields, runs the step's action and waits for its validator; goes on when both pass, else shows why. */
    public boolean onNext() throws Exception {
        // Values are saved before the action runs, so the action reads this step's input from
        // wizardData.
        for (WizardFieldDef field : step.stepDef.getFields()) {
            wizardData.addFieldData(field.getId(), step.form.getFieldValue(field.getId()));
        }
        String error = null;
        if (step.stepDef.getAction() != null) {
            WizardActionResult result = ((WizardAction) Class.forName(step.stepDef.getAction())
                    .getConstructor(WizardData.class).newInstance(wizardData)).process(wizardData.getLocale());
            ProbeValidator validator = wizardData.getValidator();
            if (!result.getStatus()) {
                error = result.getMessage();
            } else if (validator != null) {
                validator.join();
                // Only a Failed status stops the wizard; any other status, or none, lets it go on.
                if (validator.getStatus() == ValidatorStatusEnum.Failed) {
                    error = validator.getMessage();
                }
            }
        }
        if (error != null) {
            step.form.setError(error);
        } else {
            wizardData.setStep(wizardData.getStep() + 1);
            showStep();
        }
        return true;
    }

    public boolean onPrevious() throws Exception {
        // No lower bound is checked here, because Previous is only offered after the first step.
        wizardData.setStep(wizardData.getStep() - 1);
        showStep();
        return true;
    }

    public boolean onCancel() {
        // With the run removed, the next request without a wizard parameter finds none and shows
        // the no-wizard message.
        getContext().removeSessionAttribute("wizardData");
        removeControl(step.form);
        addModel("message", "The wizard is cancelled.");
        return true;
    }
}
