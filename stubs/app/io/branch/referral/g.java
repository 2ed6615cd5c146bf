/* Stand-in for the deep-link SDK's session states (see h_2). */
package io.branch.referral;

public enum g {
    INITIALISED,
    INITIALISING,
    UNINITIALISED
}
