/*
 * Holds one custom permission name as a compile-time string constant, nested under permission.
 */
package kr.co.jalsarex.yes24.yecmallmobile;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="kr.co.jalsarex.yes24.yecmallmobile.permission.C2D_MESSAGE";
    }
}
