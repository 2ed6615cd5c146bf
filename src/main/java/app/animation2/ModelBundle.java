package app.animation2;

public class ModelBundle {
}
