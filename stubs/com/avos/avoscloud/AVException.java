package com.avos.avoscloud;

/**
 * Stand-in for the LeanCloud (AVOS Cloud) SDK's AVException: the error the feedback stand-in
 * reports when an image cannot be read or kept.
 */
public class AVException extends Exception {

    public AVException(String message, Throwable cause) {
        super(message, cause);
    }
}
