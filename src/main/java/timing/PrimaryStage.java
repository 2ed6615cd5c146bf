package timing;

import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * A Stage built with argument 3; INSTANCE is the shared instance.
 */
public final class PrimaryStage extends Stage {
    public static final PrimaryStage INSTANCE = new PrimaryStage();

    public PrimaryStage() {
        super(3);
    }
}
