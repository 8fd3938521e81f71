// Stand-in for the crash reporting framework's kit base type.
package a.a.a.a;

/**
 * A kit that the framework starts.
 */
public abstract class m {
}
