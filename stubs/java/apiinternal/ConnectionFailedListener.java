package apiinternal;

/*
 * Stand-in for Play services' OnConnectionFailedListener. No caller invokes any of its methods.
 */
public interface ConnectionFailedListener {
}
