package app.ar.api;

public class ArListener {
}
