/*
 * Compares two objects by a key chosen with kind, so one class serves many sort orders. Each case
 * casts both arguments to the type it expects, and other types raise ClassCastException. Kinds 0
 * and 3 both order by module index from the left. Any kind other than 0 to 9 behaves as 10 and
 * orders nodes by their descriptor key.
 */
package app.pdf;

import app.cache2.DocumentKey;
import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.objects.runtime.configuration.ModuleManager;
import com.talrerel.osmose.core.model.objects.server.Accessory;
import descriptors.DescriptorUtils;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Comparator;
import encoding.CharsetUtils;
import reflection.NamedObject;
import members.NamedItem;
import checks.Checks;
import app.android.util.Pair2;
import nodes.Node2;

public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return Checks.compareValues(((ModuleManager) obj).moduleIndexFromLeft(), ((ModuleManager) obj2).moduleIndexFromLeft());
            case 1:
                return Checks.compareValues(((Accessory) obj).level(), ((Accessory) obj2).level());
            case 2:
                return Checks.compareValues(((Modifiable) obj).level(), ((Modifiable) obj2).level());
            case 3:
                return Checks.compareValues(((ModuleManager) obj).moduleIndexFromLeft(), ((ModuleManager) obj2).moduleIndexFromLeft());
            case 4:
                return Checks.compareValues(((DocumentKey) obj).dbId, ((DocumentKey) obj2).dbId);
            case 5:
                return Checks.compareValues(CharsetUtils.name((Charset) obj), CharsetUtils.name((Charset) obj2));
            case 6:
                // Descending order
                return Checks.compareValues((Float) ((Pair2) obj2).second, (Float) ((Pair2) obj).second);
            case 7:
                // Most parameters first
                return Checks.compareValues(((Constructor) obj2).getParameterTypes().length, ((Constructor) obj).getParameterTypes().length);
            case 8:
                return Checks.compareValues(((Method) obj).getName(), ((Method) obj2).getName());
            case 9:
                // Both arguments must be NamedObject instances that are also NamedItem.
                return Checks.compareValues(((NamedItem) ((NamedObject) obj)).getName(), ((NamedItem) ((NamedObject) obj2)).getName());
            case 10:
                return Checks.compareValues(DescriptorUtils.descriptorOf((Node2) obj).key(), DescriptorUtils.descriptorOf((Node2) obj2).key());
            default:
                return Checks.compareValues(DescriptorUtils.descriptorOf((Node2) obj).key(), DescriptorUtils.descriptorOf((Node2) obj2).key());
        }
    }
}
