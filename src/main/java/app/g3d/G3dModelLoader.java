package app.g3d;

public class G3dModelLoader {
}
