package main;

/** One frame of the scenario, as game.Scenario.loadScenario reads it. */
public class FrameOfScenario {

    public int id;
    public int imageId;
    public int type;
    // number of options: the other person's head for option i is headIds[i + selectionsCount]
    public int selectionsCount;
    // number of next frame ids
    public int parametersCount;
    public int[] headIds;
    public int[] nextId;
    // one wrapped text per option
    public int[][][] textPlayer;
    public int[][][] textLady;

    public FrameOfScenario(int id, int imageId, int type, int numOfOpt, int numOfNext) {
        this.id = id;
        this.imageId = imageId;
        this.type = type;
        selectionsCount = numOfOpt;
        parametersCount = numOfNext;
        // Two head ids per option: first selectionsCount ids, then the other person's.
        headIds = new int[numOfOpt * 2];
        nextId = new int[numOfNext];
        // Entries start null and stay so when a side has no text for that option.
        textPlayer = new int[numOfOpt][][];
        textLady = new int[numOfOpt][][];
    }
}
