/*
 * An IllegalStateException that keeps the code as a field; code 3 gives "Unmatched branch 3".
 */
package exceptions;

/**
 * A switch reached a case that none of its branches handles; the code tells which switch.
 */
public class UnmatchedBranchException extends IllegalStateException {
    public final int code;

    public UnmatchedBranchException(int code) {
        super("Unmatched branch " + code);
        this.code = code;
    }
}
