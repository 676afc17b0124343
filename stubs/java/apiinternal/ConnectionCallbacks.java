package apiinternal;

/*
 * Stand-in for Play services' ConnectionCallbacks. No caller invokes any of its methods.
 */
public interface ConnectionCallbacks {
}
