/*
 * Builds one custom permission name by appending the package name to a fixed prefix.
 */
package com.evlerio.yxb;

public final class Manifest {

    public static final class permission {
        public static final String yxb =  "getui.permission.GetuiService"+".com.evlerio.yxb";
    }
}
