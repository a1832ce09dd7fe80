package com.cyvaza.havafun.sound.appraisal.cardstackview;

/**
 * Edge the cards under the top card peek out from.
 */
public enum StackFrom {
    None,
    Top,
    Bottom,
    Left,
    Right
}
