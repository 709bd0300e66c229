// Stand-in for the Basic4Android runtime: the screen's size and scale.
package anywheresoftware.b4a.keywords;

public class LayoutValues {
    public int Width;
    public int Height;
    public float Scale;
}
