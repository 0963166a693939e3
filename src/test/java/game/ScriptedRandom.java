package game;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Random;

/**
 * Stands in for BoardScreen.random: nextInt gives the scripted values in turn, each cut to below
 * its bound, then 0.
 */
public class ScriptedRandom extends Random {
    private final Deque<Integer> values = new ArrayDeque<Integer>();

    public ScriptedRandom(int... values) {
        add(values);
    }

    public void add(int... more) {
        for (int value : more)
            values.add(value);
    }

    @Override
    public int nextInt(int bound) {
        Integer value = values.poll();
        return value == null ? 0 : Math.min(value, bound - 1);
    }
}
