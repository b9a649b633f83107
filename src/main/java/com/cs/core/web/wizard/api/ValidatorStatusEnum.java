package com.cs.core.web.wizard.api;

/** A validator's result; a validator that hasn't failed has none. */
public enum ValidatorStatusEnum {
    Failed
}
