/*
 * Holds three vertex indices of a triangular face and builds its text as "Face : [" with the
 * indices, passing the last to Strings2.appendIntTo.
 */
package collision2;

import app.text.Strings2;

public final class Face {
    public final int vertexA;
    public final int vertexB;
    public final int vertexC;

    public Face(int a, int b, int c) {
        this.vertexA = a;
        this.vertexB = b;
        this.vertexC = c;
    }

    @Override
    public final String toString() {
        return Strings2.appendIntTo( new StringBuilder( "Face : [" ).append( vertexA ).append( "," ).append( vertexB ).append( "," ), vertexC, "]" );
    }
}
