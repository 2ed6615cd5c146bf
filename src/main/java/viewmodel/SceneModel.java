package viewmodel;

/** The model that the main scene hands to the controller of each mode it activates. */
public interface SceneModel {
}
