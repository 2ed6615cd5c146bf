package app.params;

public class SkinParams {
}
