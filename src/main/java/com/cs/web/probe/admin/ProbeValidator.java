package com.cs.web.probe.admin;

import com.cs.core.web.wizard.api.ValidatorStatusEnum;
import com.cs.core.web.wizard.data.WizardData;
import com.cs.core.web.wizard.data.WizardRepetitiveStepData;

import java.util.List;

/** A wizard validator: a thread that checks the entered details in process() and sets message and status when they fail. */
public abstract class ProbeValidator extends Thread {

    protected final WizardData wizardData;

    protected String message;

    protected ValidatorStatusEnum status;

    protected ProbeValidator(WizardData wizardData, List<WizardRepetitiveStepData> repetitiveDatas,
            int repeatedCount, String probeType, String[] fieldIds) {
        this.wizardData = wizardData;
    }

    protected abstract void process() throws InterruptedException;

    protected abstract void process(WizardRepetitiveStepData repetitiveData) throws InterruptedException;

    @Override
    public void run() {
        try {
            process();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The wizard's value of a field, "" when it has none. */
    protected String getFieldValue(String id) {
        return wizardData.getFieldValue(id, "");
    }

    public String getMessage() {
        return message;
    }

    public ValidatorStatusEnum getStatus() {
        return status;
    }
}
