// Stand-in for the ad SDK's banner lifecycle (destroy, pause, resume).
package ads;

/** The lifecycle calls a screen forwards to its banner. */
public interface AdLifecycle {
    void destroy();

    void pause();

    void resume();
}
