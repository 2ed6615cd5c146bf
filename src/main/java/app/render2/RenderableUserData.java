package app.render2;

public class RenderableUserData {
}
