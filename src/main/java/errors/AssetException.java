package errors;

public class AssetException {
}
