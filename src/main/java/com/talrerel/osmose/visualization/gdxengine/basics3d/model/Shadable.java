package com.talrerel.osmose.visualization.gdxengine.basics3d.model;

public interface Shadable {
}
