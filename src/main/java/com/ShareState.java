package com;

/**
 * Share state that the share buttons print.
 */
public class ShareState {
    public static int current;
}
