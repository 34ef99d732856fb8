package com.ant.mediatech.easyvoice.strategy;

/** Keyboard events (scan beep, key tones): played through play_keyboard and outside the play-time window. */
public class KeyboardConatants {
    private static final String[] KEYBOARD_EVENTS = {"scan_succeed", "e24"};

    public static boolean specialEvent(String eventId) {
        for (String event : KEYBOARD_EVENTS) {
            if (event.equals(eventId)) {
                return true;
            }
        }
        return false;
    }
}
