package pois;

public class ConfigPointData {
}
