package app.assets5;

public class AssetRequest {
}
