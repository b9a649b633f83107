package com.cs.core.web.wizard;

import com.cs.core.web.wizard.data.WizardData;
import com.cs.core.web.wizard.data.WizardFieldDef;
import com.cs.core.web.wizard.data.WizardStepDef;

import org.apache.click.control.Field;
import org.apache.click.control.Form;
import org.apache.click.control.PasswordField;
import org.apache.click.control.Select;
import org.apache.click.control.Submit;
import org.apache.click.control.TextField;

/** One step of a wizard page: the form with the step's fields and the buttons that move through the wizard. */
public class WizardStep {

    protected final WizardPage parent;

    protected final WizardStepDef stepDef;

    protected final WizardData wizardData;

    protected final Form form = new Form("form");

    public WizardStep(WizardPage parent, WizardStepDef stepDef, WizardData wizardData) {
        this.parent = parent;
        this.stepDef = stepDef;
        this.wizardData = wizardData;
    }

    /** Adds the step's fields with the wizard's values, then Previous, Next (but on the last step) and Cancel. */
    public void onInit() {
        for (WizardFieldDef fieldDef : stepDef.getFields()) {
            String id = fieldDef.getId();
            Field field = "Password".equals(id) ? new PasswordField(id)
                    : "Authentication".equals(id) ? authentication() : new TextField(id);
            field.setValue(wizardData.getFieldValue(id, ""));
            form.add(field);
        }
        if (canShowPreviousButton()) {
            form.add(new Submit("previous", "Previous", parent, "onPrevious"));
        }
        if (wizardData.getStep() < wizardData.getWizardDef().getStepDefs().size() - 1) {
            form.add(new Submit("next", "Next", parent, "onNext"));
        }
        if (canShowCancelButton()) {
            form.add(new Submit("cancel", "Cancel", parent, "onCancel"));
        }
    }

    /** A SQL Server login, or a Windows account (the value Aaaa_du.is, reached by name from the default package). */
    private static Select authentication() {
        Select select = new Select("Authentication");
        select.add("SQL Server Authentication");
        try {
            select.add((String) Class.forName("Aaaa_du").getField("is").get(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return select;
    }

    protected boolean canShowCancelButton() {
        return true;
    }

    protected boolean canShowPreviousButton() {
        return wizardData.getStep() > 0;
    }
}
