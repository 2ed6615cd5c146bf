package app.modelparts;

public class ModelInstance {
}
