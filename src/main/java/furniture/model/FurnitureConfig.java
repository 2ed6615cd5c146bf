package furniture.model;

public class FurnitureConfig {
}
