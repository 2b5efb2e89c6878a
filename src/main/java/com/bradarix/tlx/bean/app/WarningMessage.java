package com.bradarix.tlx.bean.app;

// getIsWarning() tells whether the message should be shown as a warning
// getMessage() returns the warning message
public class WarningMessage {
    /**
     * Set only in the constructor and never reassigned, so an instance never changes. The message
     * is kept as given, null included.
     */
    private boolean isWarning;
    private String message;

    public WarningMessage(boolean isWarning, String message) {
        this.isWarning =  isWarning;
        this.message = message;
    }

    public boolean getIsWarning() {
        return isWarning;
    }

    public String getMessage() {
        return message;
    }
}
