package com.telnovo.partnersmodule.utilities.screencheck;

/** The state of a broken-screen check on the server, by its status code. */
public enum CheckStatus {
    NOT_FOUND(0), IN_PROCESS(1), DONE(2), UN_DEFINED(-1);

    private final int code;

    CheckStatus(int code) {
        this.code = code;
    }

    public static CheckStatus fromCode(int code) {
        for (CheckStatus s : values()) {
            if (s.code == code) return s;
        }
        return UN_DEFINED;
    }
}
