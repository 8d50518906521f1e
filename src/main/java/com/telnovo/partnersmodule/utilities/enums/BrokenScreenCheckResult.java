package com.telnovo.partnersmodule.utilities.enums;

/** Where a broken-screen check stands: no answer yet (NOT_FOUND, IN_PROCESS) or the screen's condition. */
public enum BrokenScreenCheckResult {
    NOT_FOUND, IN_PROCESS, BROKE, NO_PHONE, BLUR, OK, UNDEFINED
}
