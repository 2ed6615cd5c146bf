package textures;

public interface Atlas {
}
