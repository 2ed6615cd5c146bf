package app.environment;

public class Animation2 {
}
