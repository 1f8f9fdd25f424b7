/**
 * One row of a server score list: the nickname and the numbers the server gave for it, the score
 * first.
 */
public class ScoreEntry {
    public String name;
    private int[] numbers;

    public ScoreEntry(String name, int[] numbers) {
        this.name = name;
        this.numbers = numbers;
    }

    /**
     * The i-th number of the row; 0 is the score.
     */
    public int score(int i) {
        // An i past the row's numbers throws ArrayIndexOutOfBoundsException.
        return numbers[i];
    }
}
