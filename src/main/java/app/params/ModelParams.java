package app.params;

public class ModelParams {
}
