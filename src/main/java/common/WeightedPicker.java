package common;

import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws items at random, each as likely as its weight; null when nothing was added.
 */
public class WeightedPicker<T> {
    private final List<T> items = new ArrayList<>();
    private final List<Integer> weights = new ArrayList<>();
    private int total;

    public void add(int weight, T item) {
        items.add(item);
        weights.add(weight);
        total += weight;
    }

    public T pick() {
        if (total <= 0) return null;
        int roll = MathUtils.random(total - 1);
        for (int i = 0; i < items.size(); i++) {
            roll -= weights.get(i);
            if (roll < 0) return items.get(i);
        }
        return null;
    }
}
