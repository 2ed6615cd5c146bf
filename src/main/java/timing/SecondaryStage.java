package timing;

import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * A Stage built with argument 3; INSTANCE is the shared instance.
 */
public final class SecondaryStage extends Stage {
    public static final SecondaryStage INSTANCE = new SecondaryStage();

    public SecondaryStage() {
        super(3);
    }
}
