/*
 * Holds the push message permission name as a constant for use in code.
 */
package com.jk.three;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.jk.three.permission.JPUSH_MESSAGE";
    }
}
