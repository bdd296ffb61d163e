/* Stand-in for the Hyphenate chat SDK's HyphenateException: the checked exception that the
   in-memory group manager throws when a call cannot be carried out. */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    private final int errorCode;

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
