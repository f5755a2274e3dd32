/*
 * Declares four custom permission names as string constants in a nested permission class, so code
 * can refer to them by field instead of repeating the literal text.
 */
package com.dranonix.easylive;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.dranonix.easylive.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "com.dranonix.easylive.permission.JPUSH_MESSAGE";
        public static final String MESSAGE = "com.dranonix.easylive.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.dranonix.easylive.permission.MIPUSH_RECEIVE";
    }
}
