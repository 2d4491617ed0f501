/*
 * Drives a rigid body toward a target point with a soft, damped spring whose impulse is capped.
 * solve must run first in each step: it derives the softness, bias and effective mass and
 * warm-starts the body, and solvePosition then reads those values to compute, clamp and apply the
 * impulse. The accumulated impulse is kept in velocity and the body's inverse mass in time.
 */
package physics;

import geom.Mat2f;
import geom.Vec2f;

public class Body {
	private dynamics.RigidBody shapeA;
	private dynamics.RigidBody shapeB;
	private final Vec2f position;

	public Body prev = null;
	public Body next = null;

	public ContactEdge contactHead;
	public ContactEdge contactTail;
	public boolean awake;

	private float frequencyHz;
	private float dampingRatio;

	private float gamma = 0.0f;

	private float invMass = 0.0f;

	// Solver shared
	private final Vec2f center0 = new Vec2f();
	private final Vec2f center1 = new Vec2f();

	private float time;

	private final Vec2f velocity = new Vec2f();

	private final Mat2f solver = new Mat2f();

	private final Vec2f gravity;

	private float maxForce;

	private float stepDt;

	private Body(final Vec2f gravity, BodyDef def) {
		this.position = new Vec2f();
		this.gravity = gravity;
		this.shapeA = def.shapeA;
		this.shapeB = def.shapeB;

		awake = false;
		contactHead = new ContactEdge();
		contactTail = new ContactEdge();

		// Any negative setting returns early, so the target, the offset and the spring settings
		// are never copied from def.
		if ((def.frequencyHz < 0.0f) || (def.maxForce < 0.0f) || (def.dampingRatio < 0.0f)) {
			return;
		}

		position.set(def.position);
		// Target relative to shapeB's position.
		center0.set(position).subtract(shapeB.getPosition());

		maxForce = def.maxForce;
		frequencyHz = def.frequencyHz;
		dampingRatio = def.dampingRatio;
	}

	public static Body create(final dynamics.PhysicsWorld world, BodyDef def) {
		return new Body(world.getTempVec(), def);
	}

	public final dynamics.RigidBody getShapeA() {
		return shapeA;
	}

	public final dynamics.RigidBody getShapeB() {
		return shapeB;
	}

	public Vec2f getPosition() {
		return position;
	}

	public void solve(dynamics.RigidBody shape, float dt) {
		this.time = shape.invMass;
		this.stepDt = dt;
		float mass = shape.getMass();

		// Frequency
		float omega = frequencyHz * 6.2831855f;

		// Damping coefficient
		float d = mass * 2.0f * dampingRatio * omega;

		// Spring stiffness, scaled by the time step
		float k = mass * (omega * omega) * dt;

		float sum = d + k;
		// If sum is at or below float epsilon, invMass stays zero.
		invMass = 0.0f;
		// With mass 1, 6 Hz, damping 0.8 and dt 1/60: omega is 37.70, d is 60.32 and k is 23.69,
		// so invMass becomes 1.400 and then 0.714 once inverted below, which makes gamma 16.92.
		if (sum > 1.1920929e-07f) {
			invMass = dt * sum;
		}

		// Invert, leaving zero as zero
		if (invMass != 0.0f) {
			invMass = 1.0f / invMass;
		}

		// gamma sets how much of the position error is fed back as a velocity bias in each step.
		gamma = k * invMass;

		// Cache solver variables
		solver.col1.x = time + invMass;
		// Only the diagonal is written, so on each axis the matrix holds the body's inverse mass
		// plus the softness before inversion.
		solver.col2.y = time + invMass;
		// Compute the effective mass matrix.
		solver.invert();

		// Position error scaled by gamma
		center1.set(shape.center).subtract(center0).subtract(position).scale(gamma);
		// warm start
		Vec2f velocity0 = shape.velocity;
		// velocity0 refers to the body's own velocity vector, so the last accumulated impulse is
		// applied to the body directly.
		velocity0.x += time * velocity.x;
		velocity0.y += time * velocity.y;
	}

	public void setDampingRatio(float dampingRatio) {
		this.dampingRatio = dampingRatio;
	}

	public void setFrequencyHz(float frequencyHz) {
		this.frequencyHz = frequencyHz;
	}

	public void setPosition(float a, float b) {
		this.position.x = a;
		this.position.y = b;
	}

	public void setPositionFrom(Vec2f position) {
		this.position.set(position);
	}

	public void solvePosition(dynamics.RigidBody shape) {
		// gravity is a scratch vector taken from the world and overwritten on every call.
		gravity.set(velocity);

		// Compute the impulse
		gravity.scale(invMass).add(center1).add(shape.velocity).negate();
		Mat2f.multiply(solver, gravity, gravity);
		// Accumulate the impulse and apply it to the velocity
		float oldX = velocity.x;
		float oldY = velocity.y;
		velocity.add(gravity);
		// The accumulated impulse is limited to stepDt times maxForce. With maxForce 10 and dt
		// 1/60, an accumulated (0.3, 0.4) of length 0.5 is scaled to (0.1, 0.133), and only the
		// change from the previous total reaches the body.
		float maxImpulse = stepDt * maxForce;
		float lenSq = velocity.x * velocity.x + velocity.y * velocity.y;
		if (lenSq > maxImpulse * maxImpulse) {
			velocity.scale(maxImpulse / (float) Math.sqrt(lenSq));
		}
		gravity.x = velocity.x - oldX;
		gravity.y = velocity.y - oldY;
		shape.velocity.add(gravity.scale(time));
	}
}
