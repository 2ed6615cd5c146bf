package app.anchor;

public class Pose2 {
}
