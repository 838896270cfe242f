package com.zaltano.chcredit;

public final class Manifest {
    public static final class permission {
        /**
         * Custom permission name, prefixed with the app's package name.
         */
        public static final String JPUSH_MESSAGE="com.zaltano.chcredit.permission.JPUSH_MESSAGE";
        /**
         * Signature permission the app holds: each receiver it registers takes broadcasts only from senders holding it.
         */
        public static final String BROADCAST="com.zaltano.chcredit.permission.BROADCAST";
    }
}
