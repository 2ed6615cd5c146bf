package cameras;

public interface Renderable2 {
}
