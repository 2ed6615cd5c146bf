package app.visualization.objects;

public class ConfigMode {
}
