package app.events2;

/**
 * Scope choice: every item or only the cart.
 */
public enum ScopeFilter {
    ALL,
    CART;

    private static final eg.a_2 $ENTRIES = com.bumptech.glide.d_2.p(values());

    public static eg.a_2 getEntries() {
        return $ENTRIES;
    }
}
