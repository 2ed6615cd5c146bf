/*
 * RxJava Function that unboxes the Boolean it receives, which throws on null, and returns its
 * fixed SceneContent; DataPreparer uses it to turn the download result back into the scene.
 */
package app.configurator;

import app.configuration.edit.SceneContent;
import io.reactivex.rxjava3.functions.Function;

public final class ConstantSupplier implements Function {
    public final SceneContent sceneContent;

    public ConstantSupplier(SceneContent sceneContent) {
        this.sceneContent = sceneContent;
    }

    @Override
    public Object apply(Object obj) {
        ((Boolean) obj).booleanValue();
        return this.sceneContent;
    }
}
