package ar.bravotix;

import tracking.EngineType;

import app.services.Density;

/**
 * Ordinal lookup tables for switches over {@link EngineType} and {@link Density} values.
 */
public abstract class EngineSwitchMaps {

	/**
	 * Slots for constants missing at run time stay 0, which a switch reading this table sends to
	 * its default branch.
	 */
	public static final int[] ENGINE_SWITCH_MAP = new int[EngineType.values().length];
	public static final int[] DENSITY_SWITCH_MAP;

	static {
		// Each entry has its own try so that a constant missing from EngineType at run time skips
		// only its own entry and the class still loads.
		try {
			ENGINE_SWITCH_MAP[EngineType.VUFORIA_ENGINE.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {}
		try {
			ENGINE_SWITCH_MAP[EngineType.METAIO_ENGINE.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {}
		try {
			ENGINE_SWITCH_MAP[EngineType.WIKITUDE_ENGINE.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {}
		try {
			ENGINE_SWITCH_MAP[EngineType.ARCORE_ENGINE.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) {}
		try {
			ENGINE_SWITCH_MAP[EngineType.ARKIT_ENGINE.ordinal()] = 5;
		} catch (NoSuchFieldError ignored) {}
		try {
			ENGINE_SWITCH_MAP[EngineType.BRIDGE_ENGINE.ordinal()] = 6;
		} catch (NoSuchFieldError ignored) {}
		// Sized from Density.values() so that every ordinal has a slot; numbering restarts at 1
		// for this table.
		DENSITY_SWITCH_MAP = new int[Density.values().length];
		try {
			DENSITY_SWITCH_MAP[Density.DENSITY_0_75.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {}
		try {
			DENSITY_SWITCH_MAP[Density.DENSITY_1.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {}
		try {
			DENSITY_SWITCH_MAP[Density.DENSITY_1_5.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {}
		try {
			DENSITY_SWITCH_MAP[Density.DENSITY_ERROR.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) {}
		try {
			DENSITY_SWITCH_MAP[Density.DENSITY_2.ordinal()] = 5;
		} catch (NoSuchFieldError ignored) {}
		try {
			DENSITY_SWITCH_MAP[Density.DENSITY_3.ordinal()] = 6;
		} catch (NoSuchFieldError ignored) {}
		try {
			DENSITY_SWITCH_MAP[Density.DENSITY_4.ordinal()] = 7;
		} catch (NoSuchFieldError ignored) {}
	}
}
