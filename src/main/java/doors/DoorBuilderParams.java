package doors;

public class DoorBuilderParams {
}
