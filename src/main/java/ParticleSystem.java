/*
 * Runs a fixed pool of particles as a burst from one point. spawn fills every slot with a fresh
 * particle that has a random nonzero velocity and a randomised life, replacing any already there.
 * Each update moves the particles, slows their sideways motion, pulls them down and frees any slot
 * whose life has run out. hasParticles reports when the burst is over. The capacity must be
 * positive, because otherwise the pool stays null.
 */
import javax.microedition.lcdui.Graphics;

public final class ParticleSystem {
    private Particle[] particles;
    public int x;
    public int y;
    public int spread;
    private FrameAnimation animation;
    public long time;
    public long timeStep;

    public ParticleSystem(int capacity, FrameAnimation animation) {
        this.animation = animation;
        if (capacity > 0) {
            particles = new Particle[capacity];
        }
    }

    public final void spawn() {
        for (int i = 0; i < particles.length; i++) {
            Particle particle = new Particle(this, animation);
            particle.x = x;
            particle.y = y;
            particle.anchor = Graphics.HCENTER | Graphics.VCENTER;

            do {
                // Subtracting spread centres the velocity on zero. The loop redraws until at least
                // one component is nonzero, so every particle moves.
                particle.vx = NiMidlet.getRandomInt(spread * 2) - spread;
                particle.vy = NiMidlet.getRandomInt(spread * 2) - spread;
            } while (particle.vx == 0 && particle.vy == 0);

            // Life is the shared time plus a random offset shifted down by 500, giving particles
            // of one burst staggered end times.
            particle.life = time + (NiMidlet.getRandomInt(1000) - 500);
            particles[i] = particle;
        }
    }

    public final void update() {
        for (int i = 0; i < particles.length; i++) {
            Particle particle = particles[i];

            if (particle != null) {
                // A new step starts only after the sprite has finished its previous move, so
                // velocity changes once per completed move and not once per frame.
                if (!particle.animating) {
                    particle.moveTo(particle.x + particle.vx, particle.y + particle.vy, timeStep);

                    // Horizontal speed drops by one toward zero each step (3, 2, 1, 0), while
                    // vertical speed grows by 2, so particles arc downward.
                    if (particle.vx > 0) {
                        particle.vx--;
                    } else if (particle.vx < 0) {
                        particle.vx++;
                    }

                    particle.vy += 2;
                }

                particle.update();

                // Life is counted down by real frame time, and the slot is freed once it reaches
                // zero.
                particle.life -= MainCanvas.frameDeltaTime;
                if (particle.life <= 0L) {
                    particles[i] = null;
                }
            }
        }
    }

    public final void draw(Graphics g) {
        for (int i = 0; i < particles.length; i++) {
            if (particles[i] != null) {
                particles[i].paint(g);
            }
        }
    }

    public final boolean hasParticles() {
        for (int i = 0; i < particles.length; i++) {
            if (particles[i] != null) {
                return true;
            }
        }
        return false;
    }
}
