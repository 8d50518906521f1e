package abbi.io.abbisdk;

/**
 * Server statistics of one promotion on one screen path: its click-through rate (score) and the
 * median seconds after which users act there (velocity).
 */
public class UriStat {

    private final String pathCrc;
    private final double score;
    private final double velocity;
    private final long id;

    public UriStat(String pathCrc, double score, double velocity, long id) {
        this.pathCrc = pathCrc;
        this.score = score;
        this.velocity = velocity;
        this.id = id;
    }

    public String getPathCrc() {
        return pathCrc;
    }

    public double getScore() {
        return score;
    }

    public double getVelocity() {
        return velocity;
    }

    public long getId() {
        return id;
    }

    public long getIndex() {
        return id;
    }
}
