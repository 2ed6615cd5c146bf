package anchors;

public class Anchor2 {
}
