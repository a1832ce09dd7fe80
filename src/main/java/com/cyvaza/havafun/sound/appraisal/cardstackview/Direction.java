package com.cyvaza.havafun.sound.appraisal.cardstackview;

import java.util.Arrays;
import java.util.List;

/**
 * Directions a card can leave the stack in.
 */
public enum Direction {
    Left,
    Right,
    Top,
    Bottom;

    public static final List<Direction> HORIZONTAL = Arrays.asList(Left, Right);
    public static final List<Direction> DEFAULT_DIRECTIONS = Arrays.asList(Left, Right, Top, Bottom);
}
