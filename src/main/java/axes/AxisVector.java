package axes;

public class AxisVector {
}
