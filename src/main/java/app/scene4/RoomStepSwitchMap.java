/*
 * Empty abstract type with no members or state.
 */
package app.scene4;

public abstract class RoomStepSwitchMap {}
