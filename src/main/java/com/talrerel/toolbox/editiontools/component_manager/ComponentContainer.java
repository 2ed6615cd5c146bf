package com.talrerel.toolbox.editiontools.component_manager;

public class ComponentContainer {
}
