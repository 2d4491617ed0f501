/*
 * Holds a Body, a rigid body and prev/next links to neighbouring edges.
 */
package physics;

public class ContactEdge {
	public Body other = null;
	public dynamics.RigidBody shape = null;
	public ContactEdge prev = null;
	public ContactEdge next = null;
}
