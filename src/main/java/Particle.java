/**
 * A sprite that carries a velocity and remaining life, stepped by ParticleSystem.
 */
public final class Particle extends Sprite {
    public int vx;
    public int vy;
    public long life;

    public Particle(ParticleSystem parent, FrameAnimation animation) {
        super(animation);
    }
}
