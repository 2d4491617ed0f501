package physics;

public class BodyDef {
	/**
	 * The target point.
	 */
	public final geom.Vec2f position;

	/**
	 * The maximum force.
	 */
	public float maxForce;

	/**
	 * The response speed.
	 */
	public float frequencyHz;

	/**
	 * The damping ratio. 0 = no damping, 1 = critical damping.
	 */
	public float dampingRatio;

	public dynamics.RigidBody shapeA;

	public dynamics.RigidBody shapeB;

	/**
	 * Defaults are a target at the origin, unbounded force, 6 Hz and 0.8 damping. shapeA and
	 * shapeB stay null, but Body needs shapeB set.
	 */
	public BodyDef() {
		this.position = new geom.Vec2f();
		position.setCoords(0.0f, 0.0f);
		maxForce = Float.MAX_VALUE;
		frequencyHz = 6.0f;
		dampingRatio = 0.8f;
	}
}
