package com.cs.core.web.wizard;

import com.cs.core.web.wizard.data.WizardActionResult;
import com.cs.core.web.wizard.data.WizardData;

import java.util.Locale;

/** The server-side action of a wizard step, run by Next; it may register a validator. */
public abstract class WizardAction {

    protected final WizardData wizardData;

    protected WizardAction(WizardData wizardData) {
        this.wizardData = wizardData;
    }

    public abstract WizardActionResult process(Locale appLocale);
}
