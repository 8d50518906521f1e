package com.telnovo.partnersmodule.utilities.enums;

/** The screen's condition that the second phone's pictures showed, by the server's result code. */
public enum BrokenScreenStatus {
    OK(0), BROKEN(1), NO_PHONE(2), BLUR(3), UN_DEFINED(-1);

    private final int code;

    BrokenScreenStatus(int code) {
        this.code = code;
    }

    public static BrokenScreenStatus fromCode(int code) {
        for (BrokenScreenStatus s : values()) {
            if (s.code == code) return s;
        }
        return UN_DEFINED;
    }
}
