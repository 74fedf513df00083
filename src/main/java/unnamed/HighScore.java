package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Simple class representing a single record on a high score list.
 */
public final class HighScore {

    private String name;
    private int score;

    /**
     * Construct an empty high score record with '-----' name and zero score.
     */
    public HighScore() {
        this.name = "-----";
        this.score = 0;
    }

    /**
     * Construct a high score record.
     *
     * @param name The name under which the high score will be stored.
     * @param score The score achieved.
     */
    public HighScore(String name, int score) {
        this.name = name;
        this.score = score;
    }

    /**
     * Reads a high score record from a DataInputStream.
     *
     * @param in The DataInputStream to read from.
     * @throws java.io.IOException If reading fails.
     */
    public HighScore(DataInputStream in) throws IOException {
        // The field order, UTF name then int score, must match write().
        this.name = in.readUTF();
        this.score = in.readInt();
    }

    /**
     * Returns the score stored in this high score record.
     *
     * @return This record's score.
     */
    public final int getScore() {
        return score;
    }

    /**
     * Returns the name stored in this high score record.
     *
     * @return This record's name.
     */
    public final String getName() {
        return name;
    }

    /**
     * Writes this record to a DataOutputStream.
     *
     * @param out The DataOutputStream to write to.
     * @throws java.io.IOException If writing fails.
     */
    public final void write(DataOutputStream out) throws IOException {
        // Writes in the same order the stream constructor reads.
        out.writeUTF(name);
        out.writeInt(score);
    }

    /**
     * Two lines: the name label then the score label, joined by dotted fillers.
     */
    public final String toString() {
        return "Nazwa" + "........" + name + "\n"
                + "Score" + "........" + score;

    }
}
