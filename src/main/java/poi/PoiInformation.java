package poi;

public class PoiInformation {
}
