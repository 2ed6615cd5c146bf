package app.view;

public class CameraSource {
}
