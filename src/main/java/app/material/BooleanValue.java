/*
 * Wraps a Boolean as a material Component whose toString prints true or false.
 */
package app.material;

public final class BooleanValue extends Component {
    public BooleanValue (final Boolean value) {
        super (value);
    }

    @Override
    public final String toString() {
        return ((Boolean) this.value).toString();
    }
}
