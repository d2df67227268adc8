package demo;

/**
 * Application state of the example: one instance per session. Pages use its fields by name.
 */
public class AS {
    public String user = "Ann";
    public int visits = 3;
}
