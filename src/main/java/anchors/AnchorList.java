package anchors;

public class AnchorList {
}
