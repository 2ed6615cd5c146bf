package app.assets3;

public class LoaderParams {
}
