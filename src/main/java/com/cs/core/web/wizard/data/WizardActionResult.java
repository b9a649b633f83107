package com.cs.core.web.wizard.data;

/** What a step's action gives: whether the wizard may go on, else the message to show. */
public class WizardActionResult {

    private boolean status;

    private String message;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
