/*
 * Empty abstract type in the intersection package, with no members or behaviour.
 */
package app.intersection;

public abstract class IntersectionSwitchMap {

}
