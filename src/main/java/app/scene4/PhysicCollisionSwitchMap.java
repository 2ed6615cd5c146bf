/*
 * Empty abstract type with no members; in these files it appears only as a constructor parameter
 * of the furniture exceptions.
 */
package app.scene4;

public abstract class PhysicCollisionSwitchMap {}
