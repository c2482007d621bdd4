/*
 * Holds the name of the app's cloud-messaging receive permission.
 */
package com.jalnetor;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.jalnetor.permission.C2D_MESSAGE";
    }
}
