/*
 * Holds the custom permission name used for cloud-to-device messaging.
 */
package com.zaltefen.mimo.AISSport;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.zaltefen.mimo.AISSport.permission.C2D_MESSAGE";
    }
}
