/*
 * Groups custom permission names as string constants under a nested permission class, so code can
 * refer to them by field rather than by literal; each value starts with the same prefix as the
 * application id in BuildConfig.
 */
package com.ralvero.flying;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE="com.myin.xsy.permission.C2D_MESSAGE";
        public static final String MESSAGE="com.myin.xsy.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE="com.myin.xsy.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG="com.myin.xsy.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER="com.myin.xsy.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER="com.myin.xsy.permission.PUSH_WRITE_PROVIDER";
        public static final String RECEIVE_MSG="com.myin.xsy.permission.RECEIVE_MSG";
    }
}
