package com.cs.core.web.wizard.data;

/** The data of one repetition of a repeated wizard step; the SQL Server wizard repeats none. */
public class WizardRepetitiveStepData {
}
