/*
 * Implements Callback without declaring any members, so only inherited behaviour applies.
 */
package app.ipc;

public class NoopCallback implements Callback {}
