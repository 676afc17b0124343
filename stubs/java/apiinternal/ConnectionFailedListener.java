/*
 * Stand-in for Play services' OnConnectionFailedListener. No caller invokes any of its methods.
 */
package apiinternal;

public interface ConnectionFailedListener {
}
