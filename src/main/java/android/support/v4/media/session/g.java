package android.support.v4.media.session;

/**
 * The merged small callbacks of several callers: a is the kind, b what the caller captured.
 * 7: the app opening manager's deep link callback; its link results reach the manager (b)
 * through the session callback, which reads the manager from here.
 */
public final class g {
    public final int a;
    public final Object b;

    public g(Object b, int a) {
        this.a = a;
        this.b = b;
    }
}
