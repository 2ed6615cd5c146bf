package resource;

import com.bumptech.glide.f_2;

import java.security.MessageDigest;

import l.t_2;

import n.m0_2;

/**
 * A transformation that returns the resource unchanged.
 */
public final class IdentityTransformation implements t_2 {
    /**
     * Shared instance; the class holds no state, so one copy serves every caller.
     */
    public static final IdentityTransformation INSTANCE = new IdentityTransformation();

    @Override
    public final m0_2 b(f_2 context, m0_2 resource, int requestedWidth, int requestedHeight) {
        // Returns the same resource object, ignoring the requested size.
        return resource;
    }

    /**
     * Adds nothing to the digest, so it leaves no mark on cache keys.
     */
    @Override
    public final void a(MessageDigest messageDigest) {
    }
}
