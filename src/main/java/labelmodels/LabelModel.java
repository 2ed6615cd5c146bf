package labelmodels;

/**
 * Font model that a 3D label draws its text with (a ColoredSprite).
 */
public interface LabelModel {
}
