package resources;

public class DecodedResource {
}
