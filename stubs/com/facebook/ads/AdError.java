// Stand-in for the Facebook Audience Network SDK: the error every load reports.
package com.facebook.ads;

public class AdError {

    /**
     * Only a message here; the real AdError also carries an error code.
     */
    static final AdError NO_FILL = new AdError("No Fill");

    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
