package app.scene2;

import app.scene4.AccessorizedObj;
import app.scene4.SubComponentObj;
import app.util.InnerArray;

import java.util.LinkedHashMap;

/** Sub-components grouped by the root object they hang under, in the order the roots came. */
public class LinkMap extends LinkedHashMap<AccessorizedObj, InnerArray<SubComponentObj>> {
}
