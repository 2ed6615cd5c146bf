package listeners;

/** An event of a pointer on the drawn shape, as the shape's listeners receive them. */
public class ShapeEvent {
}
