/*
 * Passes its three classes unchanged to MultiClassKey, which builds equality and hash from all
 * three.
 */
package keys;

import com.bumptech.glide.util.MultiClassKey;

/**
 * Glide's key of up to three classes, under the name the converter registry uses.
 */
public class ClassKey extends MultiClassKey {
    public ClassKey(Class first, Class second, Class third) {
        super(first, second, third);
    }
}
