package poi;

public class PoiConfiguration {
}
