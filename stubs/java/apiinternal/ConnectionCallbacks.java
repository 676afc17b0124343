/*
 * Stand-in for Play services' ConnectionCallbacks. No caller invokes any of its methods.
 */
package apiinternal;

public interface ConnectionCallbacks {
}
