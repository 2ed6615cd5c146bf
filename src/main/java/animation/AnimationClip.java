package animation;

public class AnimationClip {
}
