package app.base;

// Marker base class
public abstract class MarkerBaseA {
}
