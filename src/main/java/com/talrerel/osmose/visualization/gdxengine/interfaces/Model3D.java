package com.talrerel.osmose.visualization.gdxengine.interfaces;

public interface Model3D {
}
