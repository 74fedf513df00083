package unnamed;

import com.GameDisplay;
import com.MenuLabels;

/**
 * Screen for configuring visual and audio feedback effects.
 * Uses the GameScreen base for menu structure.
 */
public final class EffectsScreen extends GameScreen {
    private final GameDisplay canvas;
    private final Settings settings;

    public EffectsScreen(GameDisplay canvas) {
        super("EFFECTS", MenuLabels.effectLabels, canvas);
        this.canvas = canvas;
        this.settings = Settings.getInstance();
        setSelectedIndex(settings.getEffects());
        setRightLabel("BACK");
    }

    /**
     * The base class updates the highlighted entry first, so the saved index reflects this key
     * press.
     */
    public final void onKeyPressed(int type, int key) {
        // Let the base class handle the key first
        super.onKeyPressed(type, key);
        
        // Additional handling for key press events
        if (type == 1000) {
            switch (key) {
                case 1006: // BACK
                    // Save current selection before going back
                    settings.setEffects((byte) getSelectedIndex());
                    settings.save();
                    canvas.popScreen();
                    break;
            }
        }
    }
}
