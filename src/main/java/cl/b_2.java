package cl;

/** What an error source reports to: its subscriber's onError. */
public interface b_2 {
    void onError(Throwable error);
}
