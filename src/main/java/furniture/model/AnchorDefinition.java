package furniture.model;

public class AnchorDefinition {
}
