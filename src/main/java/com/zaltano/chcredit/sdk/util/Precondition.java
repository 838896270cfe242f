/*
 * Throws a NullPointerException with no message when the reference is null.
 */
package com.zaltano.chcredit.sdk.util;

public class Precondition {

    public static void checkNotNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
    }

}
