package app.modeldata;

public class ModelData {
}
