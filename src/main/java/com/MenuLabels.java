package com;

/**
 * Klasa zawiera tablicę etykiet częstych w programie napisów
 * - static final String modeLabels CLEAR MODE DUO MODE TRIPLE MODE
 * - static final String effectLabels
 * - static final String menuLabels - menu
 * 
 */
// Aggregated label strings used by menu screens.
public abstract class MenuLabels { //czesto uzywane napisy w programie

    /**
     * The order matches the mode index kept in Settings; index 0 is the clear mode that MainMenu
     * treats specially.
     */
    public static final String[] modeLabels = new String[]{"CLEAR MODE",
                                                    "DUO MODE",
                                                    "TRIPLE MODE"
                                                    };

    public static final String[] effectLabels = new String[]{"NO EFFECTS",
                                                      "ONLY VIBRATION",
                                                      "ONLY SOUNDS",
                                                      "VIBRA AND SOUND"
                                                    };

    /**
     * The null at index 1 is the mode slot; MainMenu fills it in from the mode label, and the
     * indexes here must match the cases in MainMenu.onKeyPressed.
     */
    public static final String[] menuLabels = new String[]{"PLAY GAME",null,
                                                    "HI-SCORE",
                                                    "EFFECTS",
                                                    "HELP",
                                                    "ABOUT",
                                                    "EXIT"
                                        };

}
