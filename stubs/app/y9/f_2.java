/*
 * Stand-in for the deep-link SDK's error (see stubs/app/io/branch/referral): the message (b) and the code (c)
 * that the app's deep-link callback reads. The stand-in session never fails, so nothing creates one here.
 */
package y9;

public class f_2 {
    public Object b;
    public int c;
}
