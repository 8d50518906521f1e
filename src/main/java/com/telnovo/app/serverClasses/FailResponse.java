/*
 * Holds an error reply from the server, with its code kept as text beside a message;
 * getCodeInteger turns that code into a number.
 */
package com.telnovo.app.serverClasses;

public class FailResponse {
    private String Code;
    private String ErrorMessage;

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    /**
     * Returns 0 for a null or non-numeric code such as "abc", so a result of 0 also means the code
     * could not be parsed.
     */
    public int getCodeInteger() {
        int codeInt = 0;
        try {
            if (Code != null) {
                codeInt = Integer.valueOf(Code);
            }
        } catch (Exception e) {
        }
        return codeInt;
    }
}
