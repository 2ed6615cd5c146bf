package shapes;

/** A state that {@link adapters.Adapters} hands on (ValueFunctions, kind 14). */
public interface AdapterState {
}
