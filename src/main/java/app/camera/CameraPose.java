package app.camera;

public class CameraPose {
}
